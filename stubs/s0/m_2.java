// Stand-in for the media library's AudioSink.InitializationException (the library name was shortened).
package s0;

/** The audio track could not be initialized. */
public class m_2 extends Exception {
    /** The audio track's state. */
    public final int q;

    /**
     * Keeps no format or recoverable flag.
     */
    public m_2(int audioTrackState) {
        super("AudioTrack init failed " + audioTrackState);
        this.q = audioTrackState;
    }
}
