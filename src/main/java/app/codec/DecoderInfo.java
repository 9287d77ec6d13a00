/*
 * Pairs a codec name with the capabilities MediaCodecUtil read for the matched type;
 * MediaCodecUtil builds one for each matching decoder and type, and scorers receive it as Object.
 */
package app.codec;

import android.media.MediaCodecInfo;

/** A decoder of one MIME type: its name and its capabilities for that type. */
public final class DecoderInfo {
    /** The codec's name. */
    public final String name;
    /** The codec's capabilities for the MIME type. */
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public DecoderInfo(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }
}
