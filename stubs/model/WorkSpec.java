// Stand-in for WorkManager's WorkSpec (one stored piece of work) under a readable name; o2.q_2 is the same class.
package model;

/**
 * States are WorkInfo.State as ordinal + 1 (how the shrinker stores the enum): 1 ENQUEUED, 2 RUNNING,
 * 3 SUCCEEDED, 4 FAILED, 5 BLOCKED, 6 CANCELLED.
 */
public class WorkSpec {
    public static final String TAG = "WorkSpec";
    public static final int ENQUEUED = 1;
    public static final int RUNNING = 2;
    public static final int SUCCEEDED = 3;
    public static final int FAILED = 4;
    public static final int CANCELLED = 6;
    /** Periodic work runs at most every 15 minutes, with a flex window of at least 5 minutes. */
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 900000L;
    public static final long MIN_PERIODIC_FLEX_MILLIS = 300000L;

    public final String id;
    public final String workerClassName;
    public int state = ENQUEUED;
    /** 0 for one-time work. */
    public long intervalDuration;
    public long flexDuration;
    /** Null means none. */
    public f2.c_2 constraints;
    /** When the work was enqueued, or when its last period ended. */
    public long lastEnqueueTime;
    /** Periods run so far. */
    public int periodCount;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public boolean isPeriodic() {
        return intervalDuration != 0L;
    }

    public static boolean isFinished(int state) {
        return state == SUCCEEDED || state == FAILED || state == CANCELLED;
    }

    public boolean isFinished() {
        return isFinished(state);
    }

    /** Runs every interval, in the last flex of each interval; both are raised to their minimums. */
    public void setPeriodic(long interval, long flex) {
        intervalDuration = Math.max(interval, MIN_PERIODIC_INTERVAL_MILLIS);
        flexDuration = Math.min(Math.max(flex, MIN_PERIODIC_FLEX_MILLIS), intervalDuration);
    }

    /** First run at the start of the first flex window, later runs one interval after the last. */
    public long calculateNextRunTime() {
        // Unlike WorkManager, neither an initial delay nor a retry backoff enters the time, so
        // one-time work is due at its enqueue time.
        if (!isPeriodic()) {
            return lastEnqueueTime;
        }
        return lastEnqueueTime + (periodCount == 0 ? intervalDuration - flexDuration : intervalDuration);
    }

    /**
     * The data class copy: each bit of mask (bit 0 for id, bit 1 for state, ...) takes that value from
     * source instead of the argument. generation, runAttemptCount and stopReason are not held by this store.
     * Fields that are no parameter (lastEnqueueTime) come from source.
     */
    public static WorkSpec copy(WorkSpec source, String id, int state, String workerClassName, f2.c_2 constraints,
            int periodCount, long intervalDuration, int generation, int runAttemptCount, long flexDuration,
            int stopReason, int mask) {
        WorkSpec copy = new WorkSpec((mask & 1) != 0 ? source.id : id,
                (mask & 4) != 0 ? source.workerClassName : workerClassName);
        copy.state = (mask & 2) != 0 ? source.state : state;
        copy.constraints = (mask & 8) != 0 ? source.constraints : constraints;
        copy.periodCount = (mask & 16) != 0 ? source.periodCount : periodCount;
        copy.intervalDuration = (mask & 32) != 0 ? source.intervalDuration : intervalDuration;
        copy.flexDuration = (mask & 256) != 0 ? source.flexDuration : flexDuration;
        copy.lastEnqueueTime = source.lastEnqueueTime;
        return copy;
    }
}
