// Stand-in for two framework calls outlined by the code shrinker into a Flutter class (the name was
// shortened).
package io.flutter.embedding.engine.renderer;

import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;

public final class a_2 {
    /** An outlined call whose result nobody reads. */
    public static void z() {}

    /** The reference point of the software-decoder probe: 1280x720 at 60 frames per second. */
    public static PerformancePoint e() {
        return new PerformancePoint(1280, 720, 60);
    }
}
