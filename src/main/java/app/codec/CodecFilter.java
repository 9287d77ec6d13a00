package app.codec;


/**
 * Assigns a priority score to a decoder info by its name; higher scores rank first.
 */
public final class CodecFilter implements ScoreProvider {
    /**
     * Mode 0 takes the default branch, which favours only "OMX.google" names.
     */
    public static final CodecFilter SOFTWARE_FILTER = new CodecFilter(0);
    public final int mode;
    public CodecFilter(int mode) {
        this.mode = mode;
    }
    @Override
    public int getScore(Object obj) {
        // Any mode other than 1 takes the default branch.
        return switch (mode) {
            case 1 -> {
                DecoderInfo codecInfo = (DecoderInfo) obj;
                String codecName = codecInfo.name;
                // Scores are 1, 0 or -1. obj must be a DecoderInfo, or the cast throws.
                if (codecName.startsWith("OMX.google") || codecName.startsWith("c2.android")) {
                    yield 1;
                } else yield (m0.p_2.a_3 < 26 && codecName.equals("OMX.MTK.AUDIO.DECODER.RAW"))
                        ? -1
                        : 0;
            }
            default -> {
                DecoderInfo codecInfo = (DecoderInfo) obj;
                yield codecInfo.name.startsWith("OMX.google") ? 1 : 0;
            }
        };
    }
}
