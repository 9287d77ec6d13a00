// Stand-in for the media library's MediaCodecDecoderException (the library name was shortened).
package z0;

/** A decoder failed while decoding. */
public class j_2 extends Exception {
    /** The codec's error code. */
    public final int q;

    public j_2(Throwable cause, int errorCode) {
        super(cause);
        this.q = errorCode;
    }
}
