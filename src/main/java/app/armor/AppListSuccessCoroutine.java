/*
 * Delivers a list of apps to Flutter from inside a coroutine. The constructor captures the pending
 * method-channel result and the list. create copies both into a new instance bound to a fresh
 * continuation, and invoke creates that copy and runs it straight away. invokeSuspend then sends
 * the list as a success reply.
 */
package app.armor;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AppListSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList $apps;
    public final MethodChannel.Result $result;

    public AppListSuccessCoroutine(MethodChannel.Result result, ArrayList arrayList, Continuation completion) {
        super(2, completion);
        this.$result = result;
        this.$apps = arrayList;
    }

    @Override 
    public final Continuation create(Object obj, Continuation completion) {
        return new AppListSuccessCoroutine(this.$result, this.$apps, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((AppListSuccessCoroutine) create(obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // A failed resume rethrows here before any reply is sent.
        ResultKt.throwOnFailure(obj);
        this.$result.success(this.$apps);
        return Unit.INSTANCE;
    }
}
