// Stand-in for WorkManager's Operation.State.FAILURE under a readable name.
package operation;

public class WorkFailure extends WorkResults {
    public final Throwable throwable;

    public WorkFailure(Throwable throwable) {
        this.throwable = throwable;
    }
}
