// Stand-in for WorkManager's WorkRequest under a readable name; operation.WorkRequest and f2.y_2 extend it.
package operation;

import java.util.Set;

import model.WorkSpec;

public abstract class BaseWorkRequest {
    public final WorkSpec workSpec;
    public final Set<String> tags;

    protected BaseWorkRequest(WorkSpec workSpec, Set<String> tags) {
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
