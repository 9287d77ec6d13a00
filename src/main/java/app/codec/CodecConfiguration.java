/*
 * Wraps one MediaFormat so that codec setup code can pass a single holder; the format is stored as
 * given.
 */
package app.codec;

import android.media.MediaFormat;

/** The configuration a codec is set up with. */
public final class CodecConfiguration {
    /** The format the codec is configured with. */
    public final MediaFormat mediaFormat;

    public CodecConfiguration(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }
}
