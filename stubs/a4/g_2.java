// Stands for kotlin.coroutines.jvm.internal.SuspendLambda (the library name was shortened).
package a4;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g_2 extends SuspendLambda implements Y3.d_2 {
    public g_2(int arity, Y3.d_2 completion) {
        super(arity, completion);
    }

    public Y3.d_2 create(Object value, Y3.d_2 completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) create(value, Y3.d_2.of(completion));
    }
}
