/*
 * Carries the details of a failed decoder initialization. The four-argument constructor builds
 * these details from a format and an error code, and then delegates to the full constructor, which
 * stores them as given.
 */
package app.codec;


/** Thrown when a decoder fails to initialize. */
public final class DecoderInitException extends Exception {
    /** Diagnostic string derived from the error code, if any. */
    public final String decoderName;
    public final String diagnosticInfo;
    public final boolean isFallback;
    public final DecoderInfo codecInfo;
    public DecoderInitException(
            j0.o_2 format,
            DecoderQueryException cause,
            boolean isFallback,
            int errorCode) {
        // For example, error code -5 gives the message "Decoder init failed: [-5], " plus the
        // format. The generated name ends in "neg_5", and the format's m value is stored as
        // diagnosticInfo.
        this(
                "Decoder init failed: ["
                        + errorCode
                        + "], "
                        + format,
                cause,
                format.m,
                isFallback,
                /* codecInfo= */ null,
                ("androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_"
                        + (errorCode < 0 ? "neg_" : "")
                        + Math.abs(errorCode)));

    }
    public DecoderInitException(
            String message,
            Throwable cause,
            String diagnosticInfo,
            boolean isFallback,
            DecoderInfo codecInfo,
            String decoderName) {
        // The message and cause go to Exception. The remaining values are kept in the public final
        // fields.
        super(message, cause);
        this.diagnosticInfo = diagnosticInfo;
        this.isFallback = isFallback;
        this.codecInfo = codecInfo;
        this.decoderName = decoderName;
    }
}
