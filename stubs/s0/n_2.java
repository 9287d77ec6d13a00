// Stand-in for the media library's AudioSink.WriteException (the library name was shortened).
package s0;

/** Writing to the audio track failed. */
public class n_2 extends Exception {
    /** The error value the audio track's write returned. */
    public final int q;

    /**
     * Keeps no format or recoverable flag.
     */
    public n_2(int errorCode) {
        super("AudioTrack write failed: " + errorCode);
        this.q = errorCode;
    }
}
