/*
 * CompletableFuture adapted to ResultFuture. set and setException return false once the future has
 * completed, and the first outcome is kept.
 */
package app.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** A ResultFuture completed by set or setException. */
public final class SettableResultFuture extends CompletableFuture<Object> implements ResultFuture {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The listener runs on the executor after any completion: normal, exceptional or
        // cancelled. If the future has already completed, the listener goes to the executor at
        // once.
        whenComplete((value, throwable) -> executor.execute(listener));
    }
}
