// Stand-in for the media library's AnalyticsListener.EventTime (the library name was shortened).
package r0;

import java.util.Map;

/** When and on what media an analytics event happened. */
public final class a_2 {
    /**
     * The timeline: the periods of the media in play order, each period uid mapped to its duration in
     * ms, or to -9223372036854775807 (unset) when it is not known, as for a live stream. Empty when
     * there is no media.
     */
    public final Map<Object, Long> b;
    /** The uid of the media period the event is about, one of b's keys, or null. */
    public final Object d;

    /**
     * Holds no realtime, window index or playback position, unlike EventTime.
     */
    public a_2(Map<Object, Long> timeline, Object mediaPeriodId) {
        this.b = timeline;
        this.d = mediaPeriodId;
    }
}
