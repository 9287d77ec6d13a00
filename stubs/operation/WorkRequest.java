// Stand-in for WorkManager's WorkRequest under a second readable name: BaseWorkRequest holds it.
package operation;

import java.util.Set;

import model.WorkSpec;

public abstract class WorkRequest extends BaseWorkRequest {
    protected WorkRequest(WorkSpec workSpec, Set<String> tags) {
        super(workSpec, tags);
    }
}
