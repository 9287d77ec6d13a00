/*
 * Keeps one process-wide tracker that binds to and unbinds from Android services while remembering
 * which ServiceConnection objects it bound. bind refuses targets whose package is flagged as
 * stopped, records plain connections in the shared map and removes that entry again if binding
 * fails or throws. unbind looks in the same map, so a connection is expected to go through bind
 * before unbind for its entry to be cleared. GuardedServiceConnection instances skip the map in
 * both directions.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import common.GuardedServiceConnection;
import common.Preconditions;

import pm.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed tracker.
     */
    public static volatile ConnectionTracker instance;
    /**
     * Maps each tracked connection to itself; entries exist only for non-guarded connections, from
     * a bind attempt until unbind or a failed bind.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Preconditions.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // Guarded connections are never put in the map, so they are unbound directly and any
        // unbind error is ignored.
        if (serviceConnection instanceof GuardedServiceConnection) {
            try {
                context.unbindService(serviceConnection);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                return;
            }
        }
        ConcurrentHashMap concurrentHashMap = this.connections;
        if (concurrentHashMap.containsKey(serviceConnection)) {
            try {
                // The stored value is the same connection, since bind maps each key to itself.
                ServiceConnection tracked = (ServiceConnection) concurrentHashMap.get(serviceConnection);
                try {
                    context.unbindService(tracked);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
                }
            } finally {
                // In finally, so the entry is cleared even if unbindService throws a type not
                // caught above.
                concurrentHashMap.remove(serviceConnection);
            }
            return;
        }
        // Not tracked, for example never bound through this tracker or already unbound; errors
        // such as an unregistered connection are ignored.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName component = intent.getComponent();
        // Only intents naming a component are checked; if the package is not found, the check is
        // skipped and binding proceeds.
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                // Refuses to bind into a package flagged as stopped
                if ((Wrappers.packageManager(context).getApplicationInfo(0, packageName).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        boolean bound = false;
        if (!(serviceConnection instanceof GuardedServiceConnection)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            // putIfAbsent returns any value already stored; the warning fires only when that value
            // is a different object equal to this one, so binding the same instance twice logs
            // nothing.
            ServiceConnection previous = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (previous != null && serviceConnection != previous) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
            }
            try {
                // The executor overload of bindService exists only from API 29; below that, or
                // with no executor, the plain three-argument call is used.
                if (Build.VERSION.SDK_INT < 29 || executor == null) {
                    bound = context.bindService(intent, serviceConnection, i);
                } else {
                    bound = context.bindService(intent, i, executor, serviceConnection);
                }
                if (!bound) {
                    // Two-argument remove drops the entry only if it still maps to this
                    // connection, so a failed bind leaves nothing tracked.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
                return bound;
            } catch (Throwable th) {
                // Cleans up the same way when bindService throws, then rethrows the original
                // error.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        // Guarded connections bypass tracking entirely and return the raw bind result.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            bound = context.bindService(intent, serviceConnection, i);
        } else {
            bound = context.bindService(intent, i, executor, serviceConnection);
        }
        return bound;
    }
}
