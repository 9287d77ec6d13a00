package app.codec;

import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;

/** Makes framework performance points. */
public final class l_2 {
    public static PerformancePoint d(int width, int height, int frameRate) {
        return new PerformancePoint(width, height, frameRate);
    }
}
