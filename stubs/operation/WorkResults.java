// Stand-in for WorkManager's Operation.State under a readable name.
package operation;

public class WorkResults {
    public static final WorkResults SUCCESS = new WorkResults();

    protected WorkResults() {
    }
}
