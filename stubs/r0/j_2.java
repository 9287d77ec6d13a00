// Stand-in for the media library's PlayerId (the library name was shortened).
package r0;

import android.media.metrics.LogSessionId;

/** Identifies a player; holds the log session id of its metrics. */
public final class j_2 {
    /** The API 31 part: the log session id. */
    public final LogSessionIdApi31 b;

    public j_2(LogSessionId logSessionId) {
        this.b = new LogSessionIdApi31(logSessionId);
    }

    /** Stand-in for PlayerId.LogSessionIdApi31. */
    public static final class LogSessionIdApi31 {
        public final LogSessionId a;

        public LogSessionIdApi31(LogSessionId logSessionId) {
            this.a = logSessionId;
        }
    }
}
