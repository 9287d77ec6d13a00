/*
 * Executes one stored work item on the calling thread and reports through a future that it has
 * ended. The constructor only captures the context, database, spec and start time, and run does
 * all the work. It marks the spec RUNNING, creates and calls the worker by reflection, then
 * rereads the stored spec and moves its state on. The future is settled on every path, with false
 * or with whatever Throwable escaped, so listeners attached to it are not left waiting.
 */
package app.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;

import app.concurrent.SettableResultFuture;
import app.logging.AppLogger;

import model.WorkSpec;

/** One run of stored work (WorkManager's WorkerWrapper). */
public final class JobInfo implements Runnable {
    private static final String TAG = "WorkerWrapper";

    public final WorkSpec spec;
    /** Set to whether the work needs rescheduling once the run is over. */
    public final SettableResultFuture future = new SettableResultFuture();
    private final Context context;
    private final WorkDatabase workDatabase;
    private final long startTime;

    public JobInfo(Context context, WorkDatabase workDatabase, WorkSpec spec, long startTime) {
        this.context = context;
        this.workDatabase = workDatabase;
        this.spec = spec;
        this.startTime = startTime;
    }

    /**
     * Builds the worker by its class name with (Context, WorkerParameters) and runs doWork. A worker
     * that can't be built or throws counts as failed. Work still RUNNING afterwards (not cancelled
     * or replaced meanwhile) goes back to ENQUEUED for its next period when periodic, else to
     * SUCCEEDED or FAILED.
     */
    @Override
    public void run() {
        try {
            spec.state = WorkSpec.RUNNING;
            boolean succeeded;
            try {
                Worker worker = (Worker) Class.forName(spec.workerClassName)
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters());
                // Only a Success result counts. Retry and Failure both leave succeeded false, so a
                // one-off job that asks to retry still ends FAILED.
                succeeded = worker.doWork() instanceof Worker.Result.Success;
            } catch (Exception e) {
                AppLogger.get().warning(TAG, "Work " + spec.id + " failed: " + e);
                succeeded = false;
            }
            WorkSpec stored = workDatabase.t().getWorkSpec(spec.id);
            // Rereading the stored row lets a cancel or replace made while doWork ran take
            // precedence. A deleted row gives null, and a state other than RUNNING is left alone.
            if (stored != null && stored.state == WorkSpec.RUNNING) {
                if (stored.isPeriodic()) {
                    stored.state = WorkSpec.ENQUEUED;
                    stored.periodCount++;
                    // periodCount counts the finished periods, and lastEnqueueTime takes the time
                    // this run started, not the time it ended.
                    stored.lastEnqueueTime = startTime;
                } else {
                    stored.state = succeeded ? WorkSpec.SUCCEEDED : WorkSpec.FAILED;
                }
            }
            future.set(false);
        } catch (Throwable th) {
            future.setException(th);
        }
    }
}
