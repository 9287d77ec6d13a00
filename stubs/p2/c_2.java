// Stand-in for WorkManager's CancelWorkRunnable for a unique name (the library name was shortened).
package p2;

import app.work.WorkManagerImpl;

import model.WorkNameState;
import model.WorkSpec;
import model.WorkSpecDao;

public final class c_2 implements Runnable {
    private final WorkManagerImpl workManagerImpl;
    private final String name;
    private final boolean allowReschedule;

    public c_2(WorkManagerImpl workManagerImpl, String name, boolean allowReschedule) {
        this.workManagerImpl = workManagerImpl;
        this.name = name;
        this.allowReschedule = allowReschedule;
    }

    /**
     * Marks the unfinished work stored under name CANCELLED: it stays in the store but never runs
     * again, and a running job leaves it so. With allowReschedule the scheduler plans again.
     */
    @Override
    public void run() {
        WorkSpecDao workSpecDao = workManagerImpl.workDatabase.t();
        for (WorkNameState idAndState : workSpecDao.getIdAndStatesForName(name)) {
            WorkSpec spec = workSpecDao.getWorkSpec(idAndState.id);
            // Unlike CancelWorkRunnable, dependent work is not cancelled and no scheduler or
            // processor is told to stop this work.
            if (spec != null && !spec.isFinished()) {
                spec.state = WorkSpec.CANCELLED;
            }
        }
        if (allowReschedule) {
            workManagerImpl.schedule();
        }
    }
}
