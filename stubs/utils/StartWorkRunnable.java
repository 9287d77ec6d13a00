// Stand-in for WorkManager's EnqueueRunnable under a readable name.
package utils;

import app.work.ScheduleWorkAction;

import model.WorkCompleter;

import operation.WorkFailure;
import operation.WorkResults;

public class StartWorkRunnable implements Runnable {
    private final ScheduleWorkAction action;
    private final WorkCompleter completer;

    public StartWorkRunnable(ScheduleWorkAction action, WorkCompleter completer) {
        this.action = action;
        this.completer = completer;
    }

    /** Enqueues the action's work; the outcome goes to completer. */
    @Override
    public void run() {
        try {
            // Unlike EnqueueRunnable, work with cycles is not rejected first.
            action.enqueue();
            completer.complete(WorkResults.SUCCESS);
        } catch (Throwable th) {
            completer.complete(new WorkFailure(th));
        }
    }
}
