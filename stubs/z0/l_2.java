// Stand-in for an AppOpsManager call outlined by the code shrinker (the library name was shortened).
package z0;

import android.app.AppOpsManager;

public final class l_2 {
    /** The mode of the usage-stats operation for the given app (0 = allowed). */
    public static int a(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow("android:get_usage_stats", uid, packageName);
    }
}
