// Stand-in for AndroidX's Fragment (the library name was shortened): the enter transition callback.
package androidx.fragment.app;

import android.app.SharedElementCallback;

public class G_2 {
    private final SharedElementCallback enterTransitionCallback;
    /** How often the callback was asked for. */
    public int enterTransitionCallbackRequests;

    public G_2(SharedElementCallback enterTransitionCallback) {
        this.enterTransitionCallback = enterTransitionCallback;
    }

    public SharedElementCallback getEnterTransitionCallback() {
        // The count exists only in this stub; Fragment keeps no such counter.
        enterTransitionCallbackRequests++;
        return enterTransitionCallback;
    }
}
