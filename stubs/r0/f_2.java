// Stand-in for a PlaybackMetrics.Builder call outlined by the code shrinker (the library name was
// shortened).
package r0;

import android.media.metrics.PlaybackMetrics;

public final class f_2 {
    /** builder.setDrmType(drmType). */
    public static PlaybackMetrics.Builder l(PlaybackMetrics.Builder builder, int drmType) {
        return builder.setDrmType(drmType);
    }
}
