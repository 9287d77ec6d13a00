// Stand-in for the media library's ExoPlayer implementation (the library name was shortened), with the
// playback info types it holds.
package q0;

/** A player whose state is the PlaybackInfo in e0. */
public class E_2 implements j0.N_2 {
    /** The current playback info. */
    public PlaybackInfo e0;

    public E_2(PlaybackInfo playbackInfo) {
        this.e0 = playbackInfo;
    }

    /** verifyApplicationThread: the real player checks it is called on its thread; nothing is returned. */
    public void Y() {}

    /** getPlaybackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int z() {
        // The player verifies the calling thread before reading; this stub reads with no check.
        return e0.e;
    }

    /** getPlayWhenReady. */
    public boolean y() {
        // Likewise read with no thread check.
        return e0.l;
    }

    /** Stand-in for PlaybackInfo: a snapshot of the player's state. */
    public static final class PlaybackInfo {
        /** Playback state: 1 idle, 2 buffering, 3 ready, 4 ended. */
        public final int e;
        /** The player's error, or null. */
        public final PlaybackException f;
        /** The current track selection. */
        public final TrackSelectorResult i;
        /** Whether playback goes on when ready. */
        public final boolean l;
        /** Why playback is suppressed, 0 when it is not. */
        public final int n;

        public PlaybackInfo(int playbackState, PlaybackException playbackError,
                TrackSelectorResult trackSelectorResult, boolean playWhenReady,
                int playbackSuppressionReason) {
            this.e = playbackState;
            this.f = playbackError;
            this.i = trackSelectorResult;
            this.l = playWhenReady;
            this.n = playbackSuppressionReason;
        }
    }

    /** Stand-in for TrackSelectorResult: what the track selector chose. */
    public static final class TrackSelectorResult {
        /** The tracks and which are selected. */
        public final Tracks d;

        public TrackSelectorResult(Tracks tracks) {
            this.d = tracks;
        }
    }

    /** Stand-in for Tracks: the track groups of the current media. */
    public static final class Tracks {
        /** The groups, each a j0.Z_2. */
        public final z3.V a;

        public Tracks(j0.Z_2... groups) {
            z3.E_2 builder = z3.E_2.j();
            for (j0.Z_2 group : groups) {
                builder.a(group);
            }
            this.a = builder.m();
        }

        /** isTypeSelected: whether a group of this track type (1 audio, 2 video, 3 text) has a selected track. */
        public boolean b(int trackType) {
            for (Object item : a) {
                j0.Z_2 group = (j0.Z_2) item;
                if (group.b.c == trackType && group.isSelected()) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Stand-in for PlaybackException: a playback error with its error code. */
    public static class PlaybackException extends Exception {
        /** Error code (e.g. 1001 remote error, 1002 behind live window). */
        public final int q;

        public PlaybackException(String message, Throwable cause, int errorCode) {
            super(message, cause);
            this.q = errorCode;
        }
    }
}
