// Stand-in for WorkManager's Worker (with ListenableWorker's Result folded in).
package androidx.work;

import android.content.Context;

import java.util.UUID;

/** Work whose doWork runs on the scheduler's thread. Subclasses keep the (Context, WorkerParameters) constructor. */
public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public Worker(Context context, WorkerParameters workerParams) {
        this.appContext = context.getApplicationContext();
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final UUID getId() {
        return workerParams.getId();
    }

    public abstract Result doWork();

    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
