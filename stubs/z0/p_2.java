// Stand-in for the media library's MediaCodecRenderer.DecoderInitializationException (the library name
// was shortened).
package z0;

/** A decoder could not be initialized. */
public class p_2 extends Exception {
    /** The platform's diagnostics string, ending in the error code (e.g. "..._neg_2"), or null. */
    public final String t;

    public p_2(String message, String diagnosticInfo) {
        super(message);
        this.t = diagnosticInfo;
    }
}
