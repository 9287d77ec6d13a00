/*
 * Gives access to a list of codecs by index from 0 to getCodecCount() - 1. It also answers whether
 * secure decoding is supported and whether a codec supports a MIME type and format.
 */
package app.codec;

import android.media.MediaCodecInfo;

public interface CodecInfoProvider {
    int getCodecCount();
    MediaCodecInfo getCodecInfoAt(int index);
    boolean supportsMimeFormat(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
    boolean isSecureSupported();
    boolean supportsFormat(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
