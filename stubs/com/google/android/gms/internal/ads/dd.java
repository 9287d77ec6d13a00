// Stand-in for WorkManager's task executor (the shrinker merged it under an ads package name).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Runs the scheduler's tasks one at a time on the configuration's task executor. */
public final class dd {
    private final Executor executor;

    public dd(Executor executor) {
        this.executor = executor;
    }

    /** executeOnTaskThread(runnable) */
    public void d(Runnable runnable) {
        executor.execute(runnable);
    }
}
