// Stand-in for the media library's MediaMetricsListener (the library name was shortened), with its
// playback session manager: it reports a player's metrics to an android.media.metrics.PlaybackSession.
package r0;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the state of one player's metrics. The per-event work (DispatchHandler as m0.g_2 and m0.f_2)
 * reads and writes the fields; the methods below report what it asks for.
 */
public final class h_2 {
    /** Time value meaning "unset". */
    private static final long TIME_UNSET = -9223372036854775807L;

    public final Context a;
    /** The playback session manager; this listener hears when its sessions become active or finish. */
    public final SessionMgr b;
    /** Where the events and metrics go. */
    public final PlaybackSession c;
    /** elapsedRealtime when this listener was made; event times are counted from it. */
    public final long d;
    /** Id of the session the metrics are for, or null. */
    public String i;
    /** Metrics of the active session, or null when there is none. */
    public PlaybackMetrics.Builder j;
    /** Reason of the last position discontinuity. */
    public int k;
    /** Last reported playback state (PlaybackStateEvent.STATE_*). */
    public int l;
    /** Last reported network type (NetworkEvent.NETWORK_TYPE_*). */
    public int m;
    /** Player error not reported yet, or null. */
    public q0.E_2.PlaybackException n;
    /** Format changes not reported yet: video, audio, text. */
    public C0.p_2 o;
    public C0.p_2 p;
    public C0.p_2 q;
    /** Reported formats: video, audio, text. */
    public j0.o_2 r;
    public j0.o_2 s;
    public j0.o_2 t;
    /** Whether the player is seeking. */
    public boolean u;
    /** Data type of the last load error (4 = manifest). */
    public int v;
    /** Whether the player has had a fatal error. */
    public boolean w;
    /** Audio underruns in the active session. */
    public int z;
    /** Whether anything was reported for the active session. */
    public boolean A;

    public h_2(Context context, PlaybackSession playbackSession) {
        this.a = context;
        this.b = new SessionMgr();
        this.b.d = this;
        this.c = playbackSession;
        this.d = SystemClock.elapsedRealtime();
    }

    /** canReportPendingFormatUpdate: whether the update belongs to the current session. */
    public boolean a(C0.p_2 pending) {
        return pending != null && pending.t.equals(b.f);
    }

    /**
     * maybeUpdateMetricsBuilderValues: puts what the timeline knows of the period into the metrics:
     * a live period (unknown duration) or an on-demand one with its duration.
     */
    public void c(Map<Object, Long> timeline, Object mediaPeriodId) {
        if (mediaPeriodId == null || !timeline.containsKey(mediaPeriodId)) {
            return;
        }
        long durationMs = timeline.get(mediaPeriodId);
        // Unlike the library, no stream type is set and liveness rests only on an unset duration,
        // not on the window's live flag.
        if (durationMs == TIME_UNSET) {
            j.setPlaybackType(PlaybackMetrics.PLAYBACK_TYPE_LIVE);
        } else {
            j.setPlaybackType(PlaybackMetrics.PLAYBACK_TYPE_VOD).setMediaDurationMillis(durationMs);
        }
        A = true;
    }

    /**
     * reportTrackChangeEvent: track type 0 audio, 1 video, 2 text; a null format turns the track off.
     * selectionReason: 1 initial, 2 manual, 3 adaptive, anything else other.
     */
    public void e(int trackType, long realtimeMs, j0.o_2 format, int selectionReason) {
        TrackChangeEvent.Builder builder =
                new TrackChangeEvent.Builder(trackType).setTimeSinceCreatedMillis(realtimeMs - d);
        if (format != null) {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
            builder.setTrackChangeReason(
                    selectionReason == 1 ? TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL
                            : selectionReason == 2 ? TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL
                            : selectionReason == 3 ? TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE
                            : TrackChangeEvent.TRACK_CHANGE_REASON_OTHER);
            // Only sample MIME type, width and height are set; the library also reports container
            // MIME type, codecs, bitrate, frame rate, channels, sample rate and language.
            if (format.m != null) {
                builder.setSampleMimeType(format.m);
            }
            if (format.s != -1) {
                builder.setWidth(format.s);
            }
            if (format.t != -1) {
                builder.setHeight(format.t);
            }
        } else {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
        }
        A = true;
        c.reportTrackChangeEvent(builder.build());
    }

    /** onSessionActive: starts the metrics of the session. */
    public void onSessionActive(a_2 eventTime, String sessionId) {
        // Unlike the library, ad periods start metrics too and the builder gets no player name or
        // version.
        finishCurrentSession();
        i = sessionId;
        j = new PlaybackMetrics.Builder();
        c(eventTime.b, eventTime.d);
    }

    /** onSessionFinished: reports the metrics of the session if it is the active one. */
    public void d(a_2 eventTime, String sessionId) {
        if (sessionId.equals(i)) {
            finishCurrentSession();
        }
    }

    private void finishCurrentSession() {
        if (j != null && A) {
            // Only underruns are added; the library also reports dropped and played video frames,
            // network bytes and transfer time, and the stream source.
            c.reportPlaybackMetrics(j.setAudioUnderrunCount(z).build());
        }
        j = null;
        i = null;
        z = 0;
        A = false;
        r = null;
        s = null;
        t = null;
    }

    /**
     * Stand-in for the playback session manager: one session per media period, the current one being
     * the period being played.
     */
    public static final class SessionMgr {
        /** The sessions, by id. */
        public final HashMap<String, d_2> c = new HashMap<>();
        /** The listener told of active and finished sessions. */
        public h_2 d;
        /** The current timeline. */
        public Map<Object, Long> e;
        /** Id of the current session, or null. */
        public String f;

        /** clearCurrentSession. */
        public void a(d_2 session) {
            if (session.a.equals(f)) {
                f = null;
            }
        }

        /** finishAllSessions: every session ends (e.g. when the player is released). */
        public void b(a_2 eventTime) {
            f = null;
            Iterator<d_2> iterator = c.values().iterator();
            while (iterator.hasNext()) {
                d_2 session = iterator.next();
                iterator.remove();
                if (session.e) {
                    d.d(eventTime, session.a);
                }
            }
        }

        /** getSessionForMediaPeriodId: the id of the period's session, made if there is none. */
        public String d(Map<Object, Long> timeline, Object mediaPeriodId) {
            // The timeline is ignored: sessions match by period uid alone, where the library
            // matches window index and window sequence number.
            return session(mediaPeriodId).a;
        }

        /** updateCurrentSession: the event's period becomes the current session. */
        public void e(a_2 eventTime) {
            if (eventTime.b.isEmpty()) {
                f = null;
                return;
            }
            if (eventTime.d != null) {
                f = session(eventTime.d).a;
            }
            f(eventTime);
        }

        /** updateSessions: the event's period gets a created session, made active when current. */
        public void f(a_2 eventTime) {
            if (eventTime.d == null || eventTime.b.isEmpty()) {
                return;
            }
            d_2 session = session(eventTime.d);
            if (f == null) {
                f = session.a;
            }
            // Unlike the library, the listener gets no session-created call and an ad period gets
            // no separate content session.
            session.e = true;
            if (session.a.equals(f) && !session.f) {
                session.f = true;
                d.onSessionActive(eventTime, session.a);
            }
        }

        /**
         * updateSessionsWithDiscontinuity: the sessions the playback has moved past finish, then the
         * current session is updated. The reason (0 = automatic transition) is not needed: the
         * listener ends a session the same way whatever ended it.
         */
        public void g(a_2 eventTime, int reason) {
            Iterator<d_2> iterator = c.values().iterator();
            while (iterator.hasNext()) {
                d_2 session = iterator.next();
                if (session.a(eventTime)) {
                    iterator.remove();
                    if (session.e) {
                        a(session);
                        d.d(eventTime, session.a);
                    }
                }
            }
            e(eventTime);
        }

        private d_2 session(Object mediaPeriodId) {
            for (d_2 session : c.values()) {
                if (session.c.equals(mediaPeriodId)) {
                    return session;
                }
            }
            d_2 session = new d_2(UUID.randomUUID().toString(), mediaPeriodId);
            c.put(session.a, session);
            return session;
        }
    }
}
