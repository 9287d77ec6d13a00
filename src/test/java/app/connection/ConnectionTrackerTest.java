/*
 * Tests ConnectionTracker's bind and unbind against Robolectric's application shadow. Plain
 * connections are recorded in connections when bound, while GuardedServiceConnection ones are
 * bound but not recorded. unbind always reaches the system and drops any record, even when
 * unbinding throws.
 */
package app.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import common.GuardedServiceConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    static class Plain implements ServiceConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}

        public void onServiceDisconnected(ComponentName n) {}
    }

    static class Guarded extends Plain implements GuardedServiceConnection {}

    /**
     * The tracker starts empty for each test, since JUnit makes a new instance for every test
     * method.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadow = shadowOf(app);
    final ConnectionTracker tracker = new ConnectionTracker();
    final Intent service = new Intent("bind").setComponent(new ComponentName("com.example.svc", "Svc"));

    @Test
    public void bindTracksPlainConnectionsAndRefusesStoppedOrFailedOnes() {
        Plain plain = new Plain();
        Guarded guarded = new Guarded();
        assertTrue(tracker.bind(app, "t", service, plain, 1, null));
        assertTrue(tracker.bind(app, "t", service, guarded, 1, null));
        assertTrue(tracker.connections.containsKey(plain));
        assertFalse(tracker.connections.containsKey(guarded));

        // A refused action makes the platform bind fail; bind then returns false without recording
        // the connection.
        shadow.declareActionUnbindable("refused");
        Plain refused = new Plain();
        assertFalse(tracker.bind(app, "t", new Intent("refused").setComponent(service.getComponent()), refused, 1, null));
        assertFalse(tracker.connections.containsKey(refused));

        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // A package flagged FLAG_STOPPED makes bind return false before calling the platform, so
        // the shadow never sees the connection.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Plain toStopped = new Plain();
        assertFalse(tracker.bind(app, "t", new Intent().setComponent(new ComponentName(stopped.packageName, "Svc")), toStopped, 1, null));
        assertFalse(shadow.getBoundServiceConnections().contains(toStopped));
    }

    @Test
    public void unbindUnbindsEveryKindAndIgnoresErrors() {
        Plain tracked = new Plain();
        Plain untracked = new Plain();
        Guarded guarded = new Guarded();
        tracker.bind(app, "t", service, tracked, 1, null);
        tracker.bind(app, "t", service, guarded, 1, null);
        tracker.unbind(app, tracked);
        // An unrecorded connection and a guarded one are still passed to unbindService, as the
        // unbound list shows.
        tracker.unbind(app, untracked);
        tracker.unbind(app, guarded);
        assertFalse(tracker.connections.containsKey(tracked));
        // containsAll ignores order, so only each connection's presence is checked.
        assertTrue(shadow.getUnboundServiceConnections().containsAll(java.util.List.of(tracked, untracked, guarded)));

        Plain failing = new Plain();
        tracker.bind(app, "t", service, failing, 1, null);
        // From here unbindService throws IllegalArgumentException; unbind must not let it escape
        // and still removes failing from connections, and a second unbind of guarded is tolerated
        // too.
        shadow.setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.unbind(app, failing);
        tracker.unbind(app, guarded);
        assertFalse(tracker.connections.containsKey(failing));
    }
}
