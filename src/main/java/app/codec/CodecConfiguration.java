package app.codec;

import android.media.MediaFormat;

/** The configuration a codec is set up with. */
public final class f_2 {
    /** The format the codec is configured with. */
    public final MediaFormat b;

    public f_2(MediaFormat mediaFormat) {
        this.b = mediaFormat;
    }
}
