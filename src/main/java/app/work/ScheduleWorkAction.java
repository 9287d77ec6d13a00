/*
 * Applies a unique-name enqueue against the work database in one pass. It reads the id and state
 * of every spec stored under the name, then either stops or deletes them all and inserts the new
 * requests. requests is a raw List whose elements must be BaseWorkRequest, since each one is cast
 * to reach its workSpec. Everything runs on the thread that calls enqueue and ends with one call
 * to WorkManagerImpl.schedule.
 */
package app.work;

import java.util.ArrayList;
import java.util.List;

import model.WorkNameState;
import model.WorkSpec;
import model.WorkSpecDao;

import operation.BaseWorkRequest;

/**
 * Work requests to store under one unique name (WorkManager's WorkContinuationImpl). policy is
 * ExistingWorkPolicy as ordinal + 1: 1 REPLACE, 2 KEEP (APPEND is not used here).
 */
public final class ScheduleWorkAction {
    public static final int REPLACE = 1;
    public static final int KEEP = 2;

    public final WorkManagerImpl workManagerImpl;
    public final String name;
    public final int policy;
    public final List requests;

    public ScheduleWorkAction(WorkManagerImpl workManagerImpl, String name, int policy, List requests) {
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /**
     * KEEP leaves unfinished work under the name as it is and stores nothing. Otherwise the work
     * under the name is dropped and the requests are stored as ENQUEUED now, and the scheduler plans
     * their runs.
     */
    public void enqueue() {
        WorkSpecDao workSpecDao = workManagerImpl.workDatabase.t();
        ArrayList<WorkNameState> existing = workSpecDao.getIdAndStatesForName(name);
        // KEEP stops only when some existing spec is unfinished. When all of them are finished, or
        // none exist, it falls through and replaces them exactly as REPLACE does.
        if (policy == KEEP) {
            for (WorkNameState idAndState : existing) {
                if (!WorkSpec.isFinished(idAndState.state)) {
                    return;
                }
            }
        }
        for (WorkNameState idAndState : existing) {
            workSpecDao.delete(idAndState.id);
        }
        // One timestamp is shared by every request, so all of them count as enqueued at the same
        // instant.
        long now = System.currentTimeMillis();
        for (Object request : requests) {
            WorkSpec spec = ((BaseWorkRequest) request).workSpec;
            spec.state = WorkSpec.ENQUEUED;
            spec.lastEnqueueTime = now;
            // Each spec is stored under name, which is how a later getIdAndStatesForName of the
            // same name finds it again to keep or drop it.
            workSpecDao.insert(name, spec);
        }
        workManagerImpl.schedule();
    }
}
