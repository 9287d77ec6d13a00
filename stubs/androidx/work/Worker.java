// Stand-in for WorkManager's Worker (with ListenableWorker's Result folded in).
package androidx.work;

import android.content.Context;

/** Work whose doWork runs on the scheduler's thread. Subclasses keep the (Context, WorkerParameters) constructor. */
public abstract class Worker {
    private final Context appContext;

    public Worker(Context context, WorkerParameters workerParams) {
        // workerParams is dropped here; WorkManager's ListenableWorker keeps it for getId and
        // getInputData.
        this.appContext = context.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract Result doWork();

    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }
    }
}
