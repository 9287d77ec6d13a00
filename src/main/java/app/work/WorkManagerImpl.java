/*
 * Owns the work database, the Processor and a task executor, and keeps at most one delayed due
 * check posted on the main looper. Enqueueing stores specs and leads to schedule, which finds the
 * earliest next run among ENQUEUED specs and reposts the due check for it. The check passes a call
 * of runDueWork to taskExecutor.d. runDueWork starts due jobs through the Processor and calls
 * schedule again, and each finished job calls schedule through onExecuted. The loop therefore
 * continues while any ENQUEUED work remains. The instance is shared across the process and is
 * rebuilt whenever a different application context asks for it.
 */
package app.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.WorkDatabase;

import app.common.WorkSpecRecord;

import com.google.android.gms.internal.ads.dd;
import com.google.android.gms.internal.ads.lD;

import java.util.Collections;
import java.util.List;

import model.WorkCompleter;
import model.WorkSpec;

import operation.WorkRequest;

/**
 * The work scheduler (WorkManager's WorkManagerImpl; g2.p_2 is its short name). Enqueue and cancel
 * run on the task executor; the stored work runs when runDueWork finds it due with its constraints
 * met, called by a caller or by the due check this class posts to the main thread.
 */
public class WorkManagerImpl implements ExecutionListener {
    // ExistingPeriodicWorkPolicy as ordinal + 1 (4, CANCEL_AND_REENQUEUE, replaces too)
    public static final int REPLACE = 1;
    public static final int KEEP = 2;
    public static final int UPDATE = 3;

    private static g2.p_2 instance;

    public final Context context;
    public final lD configuration;
    public final WorkDatabase workDatabase = new WorkDatabase();
    public final Processor processor;
    /** Each scheduler plans the stored work again when run. */
    public final List<Runnable> schedulers = Collections.singletonList(this::schedule);
    public final dd taskExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable dueCheck;
    /** No due check before this time: due work waited here for its constraints. */
    private volatile long heldUntil;

    public WorkManagerImpl(Context context, lD configuration) {
        this.context = context;
        this.configuration = configuration;
        this.taskExecutor = new dd(configuration.taskExecutor);
        this.processor = new Processor(context, workDatabase);
        // Built once and reused, so that removeCallbacks in schedule finds the previously posted
        // check by identity and cancels it.
        this.dueCheck = () -> taskExecutor.d(() -> runDueWork(System.currentTimeMillis()));
        // Registering itself means every job the Processor runs ends in onExecuted below.
        processor.addExecutionListener(this);
    }

    /** Makes the scheduler of context's application with the given configuration. */
    public static synchronized g2.p_2 initialize(Context context, lD configuration) {
        instance = new g2.p_2(context.getApplicationContext(), configuration);
        return instance;
    }

    /** The scheduler of context's application, made with the default configuration if there is none. */
    public static synchronized g2.p_2 getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity. A different application context replaces the instance
        // and drops any configuration given to initialize.
        if (instance == null || instance.context != appContext) {
            initialize(appContext, new lD());
        }
        return instance;
    }

    /**
     * Stores request under the unique name on the task executor. UPDATE replaces the stored spec
     * in place (TaskRunnable kind 0), KEEP leaves unfinished work under the name, the others
     * replace it.
     */
    public WorkCompleter enqueueUniquePeriodicWork(String name, int policy, WorkRequest request) {
        WorkCompleter completer = new WorkCompleter();
        if (policy == UPDATE) {
            taskExecutor.d(new TaskRunnable(this, name, completer, new EnqueueUniqueWorkAction(request, this, name, completer), request, 0));
        } else {
            // Periodic REPLACE and any other value, 4 included, map to the unique-work REPLACE.
            // Only KEEP maps to KEEP.
            int existingWorkPolicy = policy == KEEP ? ScheduleWorkAction.KEEP : ScheduleWorkAction.REPLACE;
            taskExecutor.d(new utils.StartWorkRunnable(new ScheduleWorkAction(this, name, existingWorkPolicy, kotlin.collections.CollectionsKt.listOf(request)), completer));
        }
        return completer;
    }

    /**
     * Runs, on the calling thread, each ENQUEUED work whose next run time is at or before now and
     * whose constraints are met. Due work held back by its constraints is looked at again after the
     * shortest period.
     */
    public void runDueWork(long now) {
        boolean held = false;
        for (WorkSpec spec : workDatabase.t().getAllWorkSpecs()) {
            // Specs that are not ENQUEUED, or whose next run is still ahead, are skipped and have
            // no effect on heldUntil.
            if (spec.state != WorkSpec.ENQUEUED || spec.calculateNextRunTime() > now) {
                continue;
            }
            // A spec with null constraints counts as met and starts at once.
            if (spec.constraints != null && !spec.constraints.areMet(context)) {
                held = true;
            } else {
                // startWork runs the job inline, so this loop waits for each due worker to finish
                // before it looks at the next spec.
                processor.startWork(spec, now);
            }
        }
        // A single held spec in this pass sets heldUntil to now + MIN_PERIODIC_INTERVAL_MILLIS. A
        // pass with nothing held resets it to 0, so it stops delaying schedule.
        heldUntil = held ? now + WorkSpec.MIN_PERIODIC_INTERVAL_MILLIS : 0L;
        schedule();
    }

    /** Posts the one due check for the earliest next run of ENQUEUED work, or none. */
    public void schedule() {
        long next = Long.MAX_VALUE;
        for (WorkSpec spec : workDatabase.t().getAllWorkSpecs()) {
            if (spec.state == WorkSpec.ENQUEUED) {
                next = Math.min(next, spec.calculateNextRunTime());
            }
        }
        // Any earlier check is cancelled first, so a new plan always replaces the old one and
        // checks never pile up.
        mainHandler.removeCallbacks(dueCheck);
        if (next != Long.MAX_VALUE) {
            // The delay is the later of next and heldUntil, minus the current time, floored at 0.
            // For example, work due 5000 ms ago with heldUntil 0 is checked immediately, while a
            // held pass pushes the check out to heldUntil even though the work is already due.
            mainHandler.postDelayed(dueCheck, Math.max(Math.max(next, heldUntil) - System.currentTimeMillis(), 0L));
        }
    }

    /** Work whose run gave no result goes back to ENQUEUED; then the runs are planned again. */
    @Override
    public void onExecuted(WorkSpecRecord id, boolean needsReschedule) {
        WorkSpec spec = workDatabase.t().getWorkSpec(id.id);
        // With needsReschedule false, the state JobInfo stored stands. schedule still runs, so
        // periodic work put back to ENQUEUED gets its next check posted.
        if (needsReschedule && spec != null && spec.state == WorkSpec.RUNNING) {
            spec.state = WorkSpec.ENQUEUED;
        }
        schedule();
    }
}
