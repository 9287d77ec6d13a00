/*
 * Gives callers a callback Handler for whichever thread calls createHandler. A worker thread with
 * no Looper gets its messages delivered on the main thread instead, so the callback then runs
 * there.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class AndroidUtil {

    /** A handler on the calling thread's looper, or on the main looper when the thread has none. */
    public static Handler createHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }
}
