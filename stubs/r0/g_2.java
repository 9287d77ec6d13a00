// Stand-in for framework builder constructors outlined by the code shrinker (the library name was
// shortened).
package r0;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;

public final class g_2 {
    /** new NetworkEvent.Builder(). */
    public static NetworkEvent.Builder e() {
        return new NetworkEvent.Builder();
    }

    /** new PlaybackErrorEvent.Builder(). */
    public static PlaybackErrorEvent.Builder f() {
        return new PlaybackErrorEvent.Builder();
    }

    /** new PlaybackStateEvent.Builder(). */
    public static PlaybackStateEvent.Builder i() {
        return new PlaybackStateEvent.Builder();
    }
}
