/*
 * Decides whether video capabilities can handle a given size and frame rate by their performance
 * points. It returns 0 when the answer is unknown or ignored, 1 when no point covers the target
 * and 2 when one does. The first "not covered" result also settles a shared flag in B_2.a. That
 * flag records whether the software H.264 decoder's points cover 1280x720 at 60. When the flag is
 * true, later "not covered" answers are reported as 0.
 */
package app.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;

import f2.B_2;

import j0.F_2;

import java.util.List;

import z3.V;

public abstract class CodecSupport {
    public static int isPerformancePointSupported(
            MediaCodecInfo.VideoCapabilities videoCapabilities,
            int width,
            int height,
            double frameRate) {
        List<PerformancePoint> performancePointList =
                videoCapabilities.getSupportedPerformancePoints();
        // A null or empty list gives 0, meaning unknown.
        if (performancePointList == null || performancePointList.isEmpty()) {
            return 0;
        }

        io.flutter.embedding.engine.renderer.a_2.z();
        PerformancePoint targetPerformancePoint =
                new PerformancePoint(
                        width,
                        height,
                        (int) frameRate);
        int support = 1;
        for (int i = 0; i < performancePointList.size(); i++) {
            if (performancePointList.get(i).covers(targetPerformancePoint)) {
                support = 2;
                break;
            }
        }
        // B_2.a is computed only once, on the first call that finds no covering point. Every later
        // call reuses the cached value.
        if (support == 1 && B_2.a == null) {
            // Decided once: probe the software H.264 decoder to see whether its performance
            // points cover the reference point.
            boolean ignorePerformancePoints;
            // When m0.p_2.a_3 is 35 or more, the flag is false without probing, so 1 is returned
            // as is.
            if (m0.p_2.a_3 >= 35) {
                ignorePerformancePoints = false;
            } else {
                ignorePerformancePoints = true;
                try {
                    j0.n_2 h264FormatBuilder = new j0.n_2();
                    h264FormatBuilder.l = F_2.l("video/avc");
                    j0.o_2 h264VideoFormat = new j0.o_2(h264FormatBuilder);
                    // With no value in m, no decoders are queried and the flag stays true.
                    if (h264VideoFormat.m != null) {
                        V decoderInfos =
                                MediaCodecUtil.getDecoderInfos(
                                        CodecFilter.SOFTWARE_FILTER,
                                        h264VideoFormat,
                                        false,
                                        false);
                        // The first decoder that reports performance points decides the flag. If
                        // none reports any, the flag stays true.
                        for (int i = 0; i < decoderInfos.t; i++) {
                            MediaCodecInfo.CodecCapabilities codecInfo = ((DecoderInfo) decoderInfos.get(i)).capabilities;
                            if (codecInfo != null && codecInfo.getVideoCapabilities() != null) {
                                List<PerformancePoint> decoderPerformancePoints =
                                        codecInfo.getVideoCapabilities()
                                                .getSupportedPerformancePoints();
                                if (decoderPerformancePoints != null
                                        && !decoderPerformancePoints.isEmpty()) {
                                    io.flutter.embedding.engine.renderer.a_2.z();
                                    PerformancePoint referencePoint =
                                            new PerformancePoint(1280, 720, 60);
                                    boolean covered = false;
                                    for (int j = 0; j < decoderPerformancePoints.size(); j++) {
                                        if (decoderPerformancePoints.get(j).covers(referencePoint)) {
                                            covered = true;
                                            break;
                                        }
                                    }
                                    // If the reference point is covered, the flag is false, so a
                                    // real 1 is returned. If it is not covered, the flag is true.
                                    ignorePerformancePoints = !covered;
                                    break;
                                }
                            }
                        }
                    }
                } catch (DecoderQueryException e) {
                    // A failed decoder query sets the flag to true.
                    ignorePerformancePoints = true;
                }
            }
            B_2.a = ignorePerformancePoints;
        }
        // With the flag set, "not covered" is reported as 0, as if the points were unknown.
        if (support == 1 && B_2.a) {
            return 0;
        }
        return support;
    }
}
