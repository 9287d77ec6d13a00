// Stand-in for the media library's shared audio-track release executor (the library name was shortened).
package audio;

import java.util.concurrent.ExecutorService;

/**
 * One executor shared by all pending audio-track releases. Each release counts itself in
 * pendingCount; the last one to finish shuts the executor down and sets it to null.
 */
public final class SharedExecutor {

    public static final Object lock = new Object();

    public static int pendingCount;

    public static ExecutorService executor;
}
