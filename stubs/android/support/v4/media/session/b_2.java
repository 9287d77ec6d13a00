// Stands for an outlined helper of WorkManager's: WorkSpec.generationalId.
package android.support.v4.media.session;

import app.common.WorkSpecRecord;

import model.WorkSpec;

public final class b_2 {
    /** generationalId(spec): the spec's id. */
    public static WorkSpecRecord i(WorkSpec spec) {
        // Only the id is kept; WorkManager's generationalId also carries the generation.
        return new WorkSpecRecord(spec.id);
    }
}
