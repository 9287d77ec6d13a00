/*
 * Sends one string back to Flutter as a success reply from inside a coroutine. The constructor
 * captures the pending result and the string. create copies both onto a fresh continuation, and
 * invoke builds that copy and runs it. invokeSuspend then replies.
 */
package app.armor;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StringReplyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $value;
    public final MethodChannel.Result $result;

    public StringReplyCoroutine(MethodChannel.Result result, String str, Continuation completion) {
        super(2, completion);
        this.$result = result;
        this.$value = str;
    }

    @Override 
    public final Continuation create(Object obj, Continuation completion) {
        return new StringReplyCoroutine(this.$result, this.$value, completion);
    }

    @Override 
    public final Object invoke(Object obj, Object completion) {
        return ((StringReplyCoroutine) create(obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // A failed resume rethrows here, and nothing is sent.
        ResultKt.throwOnFailure(obj);
        this.$result.success(this.$value);
        return Unit.INSTANCE;
    }
}
