/*
 * Walks every codec the device lists and keeps the decoders with a supported type equal to
 * format.m, ignoring case, whose secure-playback and tunneled-playback features fit the request.
 * It then sorts them with a CodecComparator over the filter and copies them in that order into the
 * builder from E_2.j().
 */
package app.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;

import z3.E_2;
import z3.V;

/** Lists the device's decoders. */
public final class MediaCodecUtil {
    /**
     * The decoders (DecoderInfo) of the format's MIME type that fit the secure and tunneling needs, ranked by
     * the filter's score (higher first, ties keep the device's order); empty when the format has no
     * MIME type.
     */
    public static V getDecoderInfos(ScoreProvider filter, j0.o_2 format, boolean secure, boolean tunneling) throws DecoderQueryException {
        ArrayList<Object> decoders = new ArrayList<>();
        if (format.m != null) {
            try {
                // ALL_CODECS lists more than the regular set of codecs; the encoders among them
                // are dropped just below.
                for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                    if (info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (!type.equalsIgnoreCase(format.m)) {
                            continue;
                        }
                        // The capabilities are fetched with the type string as the device spells
                        // it, which may differ in case from format.m.
                        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                        if (fits(capabilities, MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, secure)
                                && fits(capabilities, MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback, tunneling)) {
                            decoders.add(new DecoderInfo(info.getName(), capabilities));
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure while listing becomes the checked DecoderQueryException,
                // with the original as its cause.
                throw new DecoderQueryException(e);
            }
        }
        decoders.sort(new CodecComparator(filter));
        E_2 builder = E_2.j();
        for (Object decoder : decoders) {
            builder.a(decoder);
        }
        return builder.m();
    }

    /** A needed feature must be supported, and a feature not needed must not be required. */
    private static boolean fits(MediaCodecInfo.CodecCapabilities capabilities, String feature, boolean needed) {
        // Example: when secure is false and a codec requires secure playback, this gives false and
        // the codec is left out. When secure is true, support is enough, whether or not the
        // feature is required.
        return needed ? capabilities.isFeatureSupported(feature) : !capabilities.isFeatureRequired(feature);
    }
}
