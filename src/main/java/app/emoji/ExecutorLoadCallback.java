/*
 * Wraps a LoadResultCallback so that the ThreadPoolExecutor the load ran on is shut down once the
 * outcome has been passed on.
 */
package app.emoji;

import app.common.LoadResultCallback;
import java.util.concurrent.ThreadPoolExecutor;

/** Passes the load's outcome on, then shuts down the executor the load ran on. */
public class ExecutorLoadCallback implements LoadResultCallback {
    private final LoadResultCallback callback;
    private final ThreadPoolExecutor executor;

    public ExecutorLoadCallback(LoadResultCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object metadata) {
        // The finally block shuts the executor down even when the wrapped callback throws.
        // Shutdown lets queued tasks finish but accepts no new ones, so each executor serves a
        // single load.
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
