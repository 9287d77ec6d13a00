// Stand-in for the coroutines-to-future bridge's completion handler (the library name was
// shortened): when the job ends it tells the completer how.
package U;

import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class V implements Function1<Throwable, Unit> {
    private final u.h_2 completer;
    private final Job job;

    public V(u.h_2 completer, int kind, Job job) {
        this.completer = completer;
        this.job = job;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            completer.set(job instanceof Deferred ? ((Deferred<?>) job).getCompleted() : null);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
