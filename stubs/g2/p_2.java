// Stand-in for WorkManager's WorkManagerImpl (the library name was shortened); app.work.WorkManagerImpl holds it.
package g2;

import android.content.Context;

import com.google.android.gms.internal.ads.dd;
import com.google.android.gms.internal.ads.lD;

public final class p_2 extends app.work.WorkManagerImpl {
    public p_2(Context context, lD configuration) {
        super(context, configuration);
    }

    /** getInstance(context) */
    public static p_2 V(Context context) {
        return getInstance(context);
    }

    /** enqueueUniquePeriodicWork(name, policy, request) */
    public void T(String name, int policy, f2.y_2 request) {
        // Policy is a plain int here, while WorkManager takes an ExistingPeriodicWorkPolicy enum.
        enqueueUniquePeriodicWork(name, policy, request);
    }

    /** The task executor, read as `e` from Kotlin. */
    public dd getE() {
        return taskExecutor;
    }
}
