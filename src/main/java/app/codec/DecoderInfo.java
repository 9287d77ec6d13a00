package app.codec;

import android.media.MediaCodecInfo;

/** A decoder of one MIME type: its name and its capabilities for that type. */
public final class k_2 {
    /** The codec's name. */
    public final String a;
    /** The codec's capabilities for the MIME type. */
    public final MediaCodecInfo.CodecCapabilities d;

    public k_2(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        this.a = name;
        this.d = capabilities;
    }
}
