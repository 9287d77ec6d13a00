package app.armor;

import f2.B_2;

import io.flutter.plugin.common.MethodChannel;

/**
 * Coroutine body that replies success with the captured string; create rebuilds it with the same
 * result and value.
 */
public final class StringReplyCoroutine extends a4.g_2 implements h4.p_2 {
    public final String $value;
    public final MethodChannel.Result $result;

    public StringReplyCoroutine(MethodChannel.Result result, String str, Y3.d_2 completion) {
        super(2, completion);
        this.$result = result;
        this.$value = str;
    }

    @Override 
    public final Y3.d_2 create(Object obj, Y3.d_2 completion) {
        return new StringReplyCoroutine(this.$result, this.$value, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((StringReplyCoroutine) create(obj, (Y3.d_2) completion)).invokeSuspend(V3.h_2.a);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        Z3.a_2 coroutine_suspended = Z3.a_2.COROUTINE_SUSPENDED;
        B_2.E(obj);
        // The value may be null, and it is sent as given.
        this.$result.success(this.$value);
        return V3.h_2.a;
    }
}
