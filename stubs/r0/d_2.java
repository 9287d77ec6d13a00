// Stand-in for the media library's playback session manager SessionDescriptor (the library name was
// shortened).
package r0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One playback session: the playback of one media period. */
public final class d_2 {
    /** The session id. */
    public final String a;
    /** The uid of the media period played in this session. */
    public final Object c;
    /** Whether the session has been created (made known to the listener's bookkeeping). */
    public boolean e;
    /** Whether the session has been made active. */
    public boolean f;

    public d_2(String sessionId, Object mediaPeriodId) {
        this.a = sessionId;
        this.c = mediaPeriodId;
    }

    /** tryResolvingToNewTimeline: whether the session's period is still in the new timeline. */
    public boolean b(Map<Object, Long> oldTimeline, Map<Object, Long> newTimeline) {
        // oldTimeline is ignored; the library uses it to find the session's window before mapping
        // that window into newTimeline.
        return newTimeline != null && newTimeline.containsKey(c);
    }

    /**
     * isFinishedAtEventTime: whether the event is about a period that comes after this session's
     * period in the event's timeline (a period no longer in it counts as before every period).
     */
    public boolean a(a_2 eventTime) {
        if (eventTime.d == null || eventTime.d.equals(c)) {
            return false;
        }
        List<Object> periods = new ArrayList<>(eventTime.b.keySet());
        return periods.indexOf(eventTime.d) > periods.indexOf(c);
    }
}
