/*
 * Reports a failed app-list lookup back to Flutter from inside a coroutine. The constructor
 * captures the pending method-channel result and the exception. create copies both into a new
 * instance bound to a fresh continuation, and invoke builds that copy and runs it at once.
 * invokeSuspend then replies with an error.
 */
package app.armor;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AppListErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $e;
    public final MethodChannel.Result $result;

    public AppListErrorCoroutine(MethodChannel.Result result, Exception exc, Continuation completion) {
        super(2, completion);
        this.$result = result;
        this.$e = exc;
    }

    @Override 
    public final Continuation create(Object obj, Continuation completion) {
        return new AppListErrorCoroutine(this.$result, this.$e, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((AppListErrorCoroutine) create(obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure, this rethrows it, so no error reply is sent
        // in that case.
        ResultKt.throwOnFailure(obj);
        String message = "Failed to get apps: " + this.$e.getMessage();
        // The error code is always "ERROR". The message is the fixed prefix plus the exception's
        // own message, with no details object.
        this.$result.error("ERROR", message, null);
        return Unit.INSTANCE;
    }
}
