/*
 * A single callback that WorkManagerImpl implements and registers with its Processor, so it can
 * plan runs again after each job.
 */
package app.work;

import app.common.WorkSpecRecord;

/** Hears each job that leaves the scheduler, and whether its work should be run again. */
public interface ExecutionListener {
    void onExecuted(WorkSpecRecord id, boolean needsReschedule);
}
