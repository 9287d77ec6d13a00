/*
 * A Future of Object that also registers listeners; SettableResultFuture provides it on top of
 * CompletableFuture.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future whose listeners run on the given executor once it completes. */
public interface ResultFuture extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
