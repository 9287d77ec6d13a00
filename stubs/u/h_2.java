// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer (the library name was
// shortened): it completes the future it hands out.
package u;

import java.util.concurrent.CompletableFuture;

/**
 * Dropped uncompleted, the future is never failed, unlike the library.
 */
public class h_2 {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.completeExceptionally(t);
    }

    public boolean setCancelled() {
        return future.cancel(false);
    }
}
