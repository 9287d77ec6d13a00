// Stand-in for WorkManager's Constraints (the library name was shortened).
package f2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import java.util.Set;

/** requiredNetworkType is NetworkType as ordinal + 1: 1 NOT_REQUIRED, 2 CONNECTED, ... */
public final class c_2 {
    public final int requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;

    /**
     * The two content trigger delays and the set of content URIs are taken and dropped here,
     * unlike WorkManager's Constraints, which keeps them.
     */
    public c_2(int requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle,
            boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis,
            long contentTriggerMaxDelayMillis, Set<?> contentUriTriggers) {
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
    }

    /**
     * Whether the device now meets these constraints: power plugged in (sticky battery broadcast),
     * device idle (PowerManager), battery above 15 % or charging, no storage-low broadcast, and a
     * connected network for any network type but NOT_REQUIRED (the finer types are not told apart).
     */
    public boolean areMet(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean plugged = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        if (requiresCharging && !plugged) {
            return false;
        }
        if (requiresBatteryNotLow && !plugged && battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 <= 15 * battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)) {
            return false;
        }
        if (requiresDeviceIdle && !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode()) {
            return false;
        }
        if (requiresStorageNotLow && context.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null) {
            return false;
        }
        if (requiredNetworkType != 1) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return network != null && network.isConnected();
        }
        return true;
    }
}
