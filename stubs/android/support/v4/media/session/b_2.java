// Stands for two outlined helpers the shrinker merged here: WorkManager's WorkSpec.generationalId and kotlin.math.roundToInt.
package android.support.v4.media.session;

import app.common.WorkSpecRecord;

import model.WorkSpec;

public final class b_2 {
    /** generationalId(spec): the spec's id. */
    public static WorkSpecRecord i(WorkSpec spec) {
        return new WorkSpecRecord(spec.id);
    }

    /** roundToInt(value): 2000.4 gives 2000. */
    public static int u(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
