// Stand-in for WorkManager's Configuration (the shrinker merged it under an ads package name).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class lD {
    /** Runs the scheduler's tasks (enqueue, cancel, due work) in order. */
    public final Executor taskExecutor;

    /** Tasks on one background daemon thread. */
    public lD() {
        this(Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "WM-task");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Tasks on the given executor, which must run them one at a time (Runnable::run runs them inline). */
    public lD(Executor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }
}
