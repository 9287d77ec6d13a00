/*
 * Reports any exception to Flutter as an error reply from inside a coroutine. The constructor
 * captures the pending result and the exception. create copies both onto a fresh continuation, and
 * invoke creates that copy and runs it. invokeSuspend sends the error.
 */
package app.armor;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ExceptionReplyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception $e;
    public final MethodChannel.Result $result;

    public ExceptionReplyCoroutine(MethodChannel.Result result, Exception exc, Continuation completion) {
        super(2, completion);
        this.$result = result;
        this.$e = exc;
    }

    @Override 
    public final Continuation create(Object obj, Continuation completion) {
        return new ExceptionReplyCoroutine(this.$result, this.$e, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((ExceptionReplyCoroutine) create(obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // A failed resume is rethrown here, and no reply is sent.
        ResultKt.throwOnFailure(obj);
        String message = this.$e.getMessage();
        // The code is always "EXCEPTION". The exception's message goes in the message slot and its
        // localized message goes in the details slot.
        this.$result.error("EXCEPTION", message, this.$e.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
