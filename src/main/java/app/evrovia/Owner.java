/*
 * Shared by the tracks of a session: each TrackState points back here, and the two counters are
 * plain fields that callers read and set.
 */
package app.evrovia;

/** Holds the session and counts the tracks whose channel is open. */
public class Owner {

    public final Session session;

    /** Set once a track's channel listener has been registered with the session. */
    public boolean channelsRegistered;

    /** Number of onTrackReady calls so far. */
    public int readyTracks;

    public Owner(Session session) {
        this.session = session;
    }

    public void onTrackReady() {
        readyTracks++;
    }
}
