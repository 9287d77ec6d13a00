package app.armor;

import f2.B_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * Coroutine body that replies success with the captured app list; create copies the result and
 * list into a fresh instance.
 */
public final class AppListSuccessCoroutine extends a4.g_2 implements h4.p_2 {
    public final ArrayList $apps;
    public final MethodChannel.Result $result;

    public AppListSuccessCoroutine(MethodChannel.Result result, ArrayList arrayList, Y3.d_2 completion) {
        super(2, completion);
        this.$result = result;
        this.$apps = arrayList;
    }

    @Override 
    public final Y3.d_2 create(Object obj, Y3.d_2 completion) {
        return new AppListSuccessCoroutine(this.$result, this.$apps, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((AppListSuccessCoroutine) create(obj, (Y3.d_2) completion)).invokeSuspend(V3.h_2.a);
    }

    @Override 
    public final Object invokeSuspend(Object $result) {
        Z3.a_2 coroutine_suspended = Z3.a_2.COROUTINE_SUSPENDED;
        B_2.E($result);
        // The same list object is sent, so changes the caller makes before this runs are included.
        this.$result.success(this.$apps);
        return V3.h_2.a;
    }
}
