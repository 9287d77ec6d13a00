// Stand-in for WorkManager's Logger (the library name was shortened); app.logging.AppLogger holds it.
package f2;

import app.logging.AppLogger;

public final class p_2 extends AppLogger {
    private static final p_2 INSTANCE = new p_2();

    /** Logger.get() */
    public static p_2 d() {
        return INSTANCE;
    }

    /** warning(tag, message) */
    public void g(String tag, String message) {
        warning(tag, message);
    }
}
