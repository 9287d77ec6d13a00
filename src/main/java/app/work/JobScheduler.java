/*
 * Tracks in-flight jobs by work id and runs each one synchronously on the thread that asks.
 * startWork registers the job under lock and hooks a completion action onto the job's future with
 * a direct executor. It then runs the job, and that action removes it and tells the listeners.
 * getJob and removeJob expect the caller to already hold lock, while isEnqueued and
 * addExecutionListener take it themselves. Because the job runs on the caller's thread, startWork
 * returns only once the worker has finished and its future is set.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.evrovia.ActionRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import model.WorkSpec;

/**
 * Runs stored work as jobs (WorkManager's Processor). Each running job is held by its work id until
 * ActionRunnable kind 5 takes it out and tells the listeners.
 */
public class JobScheduler {
    public static final String TAG = "Processor";

    public final Object lock = new Object();
    /** Guarded by lock. */
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
    /** Guarded by lock. */
    private final HashMap<String, JobInfo> jobs = new HashMap<>();
    private final Context context;
    private final WorkDatabase workDatabase;

    public JobScheduler(Context context, WorkDatabase workDatabase) {
        this.context = context;
        this.workDatabase = workDatabase;
    }

    /** The running job of the work id, or null; the caller holds lock. */
    public JobInfo getJob(String id) {
        return jobs.get(id);
    }

    /** The caller holds lock. */
    public JobInfo removeJob(String id) {
        return jobs.remove(id);
    }

    public boolean isEnqueued(String id) {
        synchronized (lock) {
            return jobs.containsKey(id);
        }
    }

    public void addExecutionListener(ExecutionListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * Runs spec's worker on the calling thread as a job started at now. When the job's future is
     * set, ActionRunnable kind 5 runs on the same thread: the job leaves and the listeners hear it.
     * Nothing happens when the work is already running.
     */
    public void startWork(WorkSpec spec, long now) {
        JobInfo job;
        synchronized (lock) {
            // The id check and the put happen in one lock hold, so two concurrent startWork calls
            // for the same id cannot both create a job.
            if (jobs.containsKey(spec.id)) {
                return;
            }
            job = new JobInfo(context, workDatabase, spec, now);
            jobs.put(spec.id, job);
        }
        // The listener is attached before run, so it is already in place when run sets the future.
        // Runnable::run executes it inline on that same thread.
        job.future.addListener(new ActionRunnable(this, job.future, job, 5), Runnable::run);
        job.run();
    }
}
