// Stand-in for WorkManager's WorkSpec (the library name was shortened); model.WorkSpec holds it.
package o2;

public class q_2 extends model.WorkSpec {
    public static final String x = TAG;

    public q_2(String id, String workerClassName) {
        super(id, workerClassName);
    }

    /** setPeriodic(interval, flex) */
    public void e(long interval, long flex) {
        setPeriodic(interval, flex);
    }

    /** The constraints field, read and written as `j` from Kotlin. */
    public f2.c_2 getJ() {
        return constraints;
    }

    public void setJ(f2.c_2 j) {
        constraints = j;
    }
}
