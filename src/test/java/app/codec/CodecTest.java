/*
 * Checks decoder ranking and the performance-point check against Robolectric codec capabilities,
 * then small value types: CodecKey equality, the matcher, log-session ids in a format, and the
 * decoder init error. The results depend on the statics m0.p_2.a_3 and B_2.a, so the test sets
 * them before each step.
 */
package app.codec;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.media.metrics.LogSessionId;
import f2.B_2;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    /**
     * A 4096x2160 AVC format, optionally declaring one performance point with a 30-60 fps range.
     */
    static android.media.MediaCodecInfo.CodecCapabilities caps(String point) {
        MediaFormat f = MediaFormat.createVideoFormat("video/avc", 4096, 2160);
        if (point != null) f.setString("performance-point-" + point + "-range", "30-60");
        return MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).setColorFormats(new int[1]).build();
    }

    static void add(String name, String point) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps(point)).build());
    }

    /**
     * Asks about w by w*9/16 at 30.9 fps: 1920 gives 1080 and 3840 gives 2160; w = 0 uses
     * capabilities with no performance point.
     */
    static int pp(int w) {
        return CodecSupport.isPerformancePointSupported(caps(w > 0 ? "1920x1080" : null).getVideoCapabilities(), w, w * 9 / 16, 30.9);
    }

    @Test
    public void rankingAndPerformancePoints() {
        m0.p_2.a_3 = 25;
        DecoderInfo g = new DecoderInfo("OMX.google", null), c2 = new DecoderInfo("c2.android", null),
                q = new DecoderInfo("c2.q", null), mtk = new DecoderInfo("OMX.MTK.AUDIO.DECODER.RAW", null);
        List<Object> l = new ArrayList<>(List.of(mtk, q, c2, g));
        l.sort(new CodecComparator(new CodecFilter(1)));
        // Expected order is c2.android, OMX.google, c2.q, then the MTK raw audio decoder, under
        // a_3 = 25.
        assertEquals(List.of(c2, g, q, mtk), l);
        m0.p_2.a_3 = 26;
        assertEquals(0, new CodecFilter(1).getScore(mtk));

        B_2.a = null;
        assertEquals(0, pp(0));
        // 1920x1080 lies inside the declared point and gives 2, while B_2.a stays null.
        assertEquals(2, pp(1920));
        assertNull(B_2.a);
        m0.p_2.a_3 = 34;
        assertEquals(0, pp(3840));
        ShadowMediaCodecList.reset();
        add("c2.qti.avc.decoder", "640x480");
        add("OMX.google.h264.decoder", "1920x1080");
        // The added codec list changes the answer to 1 only after B_2.a is cleared.
        assertEquals(0, pp(3840));
        B_2.a = null;
        assertEquals(1, pp(3840));
        B_2.a = null;
        m0.p_2.a_3 = 35;
        assertEquals(1, pp(3840));
        // With a_3 = 35 the answer stays 1, and B_2.a ends as false.
        assertEquals(false, B_2.a);
    }

    @Test
    public void keysMatcherSessionAndError() {
        CodecKey k = new CodecKey("c", true, false);
        assertEquals(k, new CodecKey("c", true, false));
        assertNotEquals(k, new CodecKey("c", true, true));
        // hashCode equals Objects.hash of the three constructor values in order.
        assertEquals(Objects.hash("c", true, false), k.hashCode());
        var p = new CodecProperties() {};
        assertTrue(CodecMatcher.isAcceptable(x -> x == p, p));
        var cfg = new CodecConfiguration(new MediaFormat());
        LogSessionHelper.setLogSessionId(cfg, new r0.j_2(LogSessionId.LOG_SESSION_ID_NONE));
        // LOG_SESSION_ID_NONE leaves the format without a log-session-id key; a real id is stored
        // by its string.
        assertFalse(cfg.mediaFormat.containsKey("log-session-id"));
        LogSessionHelper.setLogSessionId(cfg, new r0.j_2(new LogSessionId("s1")));
        assertEquals("s1", cfg.mediaFormat.getString("log-session-id"));
        j0.n_2 b = new j0.n_2();
        b.l = "video/avc";
        var e = new DecoderInitException(new j0.o_2(b), null, true, -5);
        assertEquals("Decoder init failed: [-5], Format(video/avc, [-1, -1])", e.getMessage());
        // m0.p_2.x reads the code back from decoderName, giving -5 and 7 whatever the boolean.
        assertEquals(-5, m0.p_2.x(e.decoderName));
        assertEquals(7, m0.p_2.x(new DecoderInitException(new j0.o_2(b), null, false, 7).decoderName));
        assertEquals(-9223372036854775807L, PlaybackTimes.UNSET.duration);
    }
}
