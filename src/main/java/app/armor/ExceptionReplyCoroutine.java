package app.armor;

import f2.B_2;

import io.flutter.plugin.common.MethodChannel;

/**
 * Coroutine body that reports the captured exception as an "EXCEPTION" error; create copies the
 * result and exception.
 */
public final class ExceptionReplyCoroutine extends a4.g_2 implements h4.p_2 {
    public final Exception $e;
    public final MethodChannel.Result $result;

    public ExceptionReplyCoroutine(MethodChannel.Result result, Exception exc, Y3.d_2 completion) {
        super(2, completion);
        this.$result = result;
        this.$e = exc;
    }

    @Override 
    public final Y3.d_2 create(Object obj, Y3.d_2 completion) {
        return new ExceptionReplyCoroutine(this.$result, this.$e, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((ExceptionReplyCoroutine) create(obj, (Y3.d_2) completion)).invokeSuspend(V3.h_2.a);
    }

    @Override 
    public final Object invokeSuspend(Object $result) {
        Z3.a_2 coroutine_suspended = Z3.a_2.COROUTINE_SUSPENDED;
        B_2.E($result);
        String message = this.$e.getMessage();
        // The message goes in the message slot and the localized message in details; either may be
        // null.
        this.$result.error("EXCEPTION", message, this.$e.getLocalizedMessage());
        return V3.h_2.a;
    }
}
