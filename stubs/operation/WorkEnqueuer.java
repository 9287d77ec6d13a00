// Stand-in for WorkManager's WorkerUpdater (update of stored work) under a readable name.
package operation;

import java.util.List;
import java.util.Set;

import androidx.work.impl.WorkDatabase;

import app.work.Processor;

import com.google.android.gms.internal.ads.lD;

import model.WorkSpec;
import model.WorkSpecDao;

public final class WorkEnqueuer {
    /**
     * Puts newSpec in place of the stored work with its id. The stored state, enqueue time and period
     * count carry over. Finished work is left as it is. Unless the
     * work is running now, each scheduler (a Runnable) plans again. Tags are not held by this store.
     */
    public static void updateWork(Processor processor, WorkDatabase workDatabase, lD configuration,
            List schedulers, WorkSpec newSpec, Set<String> tags) {
        WorkSpecDao workSpecDao = workDatabase.t();
        WorkSpec oldSpec = workSpecDao.getWorkSpec(newSpec.id);
        if (oldSpec == null) {
            throw new IllegalArgumentException("Worker with " + newSpec.id + " doesn't exist");
        }
        if (oldSpec.isFinished()) {
            return;
        }
        boolean running = processor.isEnqueued(newSpec.id);
        // Unlike WorkerUpdater, there is no check that the work keeps its one-time or periodic
        // kind, no generation bump and no result.
        newSpec.state = oldSpec.state;
        newSpec.lastEnqueueTime = oldSpec.lastEnqueueTime;
        newSpec.periodCount = oldSpec.periodCount;
        workSpecDao.update(newSpec);
        if (!running) {
            for (Object scheduler : schedulers) {
                ((Runnable) scheduler).run();
            }
        }
    }
}
