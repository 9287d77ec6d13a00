/*
 * Singleton whose debug and warning methods pass the tag and message to Android's Log at the debug
 * and warning levels.
 */
package app.logging;

import android.util.Log;

/** The scheduler's logger (WorkManager's Logger); f2.p_2 is the same logger under its short name. */
public class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
