// Stand-in for the media library's ExoPlaybackException (the library name was shortened).
package q0;

/** A playback error raised by the player. */
public class l_2 extends E_2.PlaybackException {
    /** Type: 0 source, 1 renderer, 2 unexpected, 3 remote. */
    public final int s;
    /**
     * For a renderer error, the renderer's support of the format: 4 handled, 3 exceeds capabilities,
     * 2 unsupported DRM, 1 unsupported subtype, 0 unsupported type.
     */
    public final int w;

    /**
     * Lacks the library's renderer name, index and format fields.
     */
    public l_2(int type, Throwable cause, int errorCode, int rendererFormatSupport) {
        super("Playback error, type " + type, cause, errorCode);
        this.s = type;
        this.w = rendererFormatSupport;
    }
}
