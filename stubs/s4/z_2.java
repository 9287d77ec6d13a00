// Stands for kotlinx.coroutines.JobSupport (the library name was shortened): it hands each call on
// to the real job it holds.
package s4;

import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

public class z_2 implements c0_2 {
    public final Job job;

    public z_2(Job job) {
        this.job = job;
    }

    @Override
    public void b(CancellationException cause) {
        job.cancel(cause);
    }

    /** invokeOnCompletion(onCancelling, invokeImmediately, handler). */
    public Object H(boolean onCancelling, boolean invokeImmediately, Function1<? super Throwable, Unit> handler) {
        return job.invokeOnCompletion(onCancelling, invokeImmediately, handler);
    }
}
