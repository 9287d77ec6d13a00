// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl (the library name was shortened).
package a4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl implements Y3.d_2 {
    public c_2(Continuation<Object> completion) {
        super(completion);
    }
}
