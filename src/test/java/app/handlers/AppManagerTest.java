/*
 * Checks the app-management channel methods: listing installed non-system apps with base64 icons,
 * reading one app's details, launching, uninstalling and installing. Packages are added to the
 * shadow package manager. Activity starts and results are observed and fed back through
 * ShadowActivity, so uninstall can be finished by hand.
 */
package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import com.example.armorcore.Dart;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Channel name used for direct messenger calls whose replies complete later.
     */
    static final String CH = "com.example.armorcore/channel";

    /**
     * Installs a fake package with the given ApplicationInfo flags that requests CAMERA, so detail
     * lookups have one permission to report.
     */
    static void add(String n, int flags) {
        PackageInfo i = new PackageInfo();
        i.packageName = n;
        i.applicationInfo = new ApplicationInfo();
        i.applicationInfo.packageName = n;
        i.applicationInfo.flags = flags;
        i.requestedPermissions = new String[] {"android.permission.CAMERA"};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(i);
    }

    @Test
    public void listsAppsOffTheMainLooperAndDetails() throws Exception {
        Dart d = new Dart();
        add("p.user", 0);
        add("p.sys", ApplicationInfo.FLAG_SYSTEM);
        Dart.Reply r = new Dart.Reply();
        d.messenger.call(CH, "getInstalledApps", null, r);
        // The main looper is not idled during the sleep, so a still-pending reply shows it is
        // posted back through that looper and only arrives once idleUntil runs.
        Thread.sleep(300);
        assertFalse(r.done);
        Dart.idleUntil(() -> r.done, 9000);
        String names = "";
        for (Map<?, ?> m : (List<Map<?, ?>>) r.value) {
            names += m.get("packageName") + " ";
            // Each icon must be base64 PNG data; "iVBOR" is how the PNG signature starts in
            // base64.
            assertTrue(((String) m.get("icon")).startsWith("iVBOR"));
        }
        // System packages are filtered out, so only p.user may appear.
        assertTrue(names, names.contains("p.user ") && !names.contains("p.sys"));
        Map<?, ?> m = (Map<?, ?>) d.call("getAppDetail", Dart.map("packageName", "p.user")).value;
        assertEquals("p.user [android.permission.CAMERA]", m.get("packageName") + " " + m.get("permissions"));
        // An unknown package returns a null value, while missing arguments return
        // INVALID_ARGUMENT.
        assertNull(d.call("getAppDetail", Dart.map("packageName", "p.none")).value);
        assertEquals("INVALID_ARGUMENT", d.call("getAppDetail", null).code);
        // An icon whose draw throws makes the whole listing fail, with the exception message
        // appended after "Failed to get apps: ".
        shadowOf(d.activity.getPackageManager()).setApplicationIcon("p.user", new ColorDrawable() {
            public void draw(Canvas c) {
                throw new IllegalStateException("bad");
            }
        });
        Dart.Reply e = d.call("getInstalledApps", null);
        assertEquals("ERROR Failed to get apps: bad", e.code + " " + e.message);
    }

    @Test
    public void opensUninstallsAndInstalls() throws Exception {
        Dart d = new Dart();
        ShadowActivity a = shadowOf(d.activity);
        // Opening the app's own package returns true and starts MainActivity.
        assertEquals(true, d.call("openApp", Dart.map("packageName", "com.example.armorcore")).value);
        assertEquals("com.example.armorcore.MainActivity", a.getNextStartedActivity().getComponent().getClassName());
        add("p.two", 0);
        // p.two has no launchable activity, so the call reports ACTIVITY_NOT_FOUND.
        assertEquals("ACTIVITY_NOT_FOUND", d.call("openApp", Dart.map("packageName", "p.two")).code);
        // A blank package name counts as missing.
        assertEquals("INVALID_ARGUMENT", d.call("uninstallApp", Dart.map("packageName", " ")).code);
        Dart.Reply r = new Dart.Reply();
        d.messenger.call(CH, "uninstallApp", Dart.map("packageName", "p.two"), r);
        // Uninstall is started for a result; the reply stays pending until receiveResult delivers
        // RESULT_OK, which becomes true.
        Intent i = a.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE + " package:p.two", i.getAction() + " " + i.getData());
        assertFalse(r.done);
        a.receiveResult(i, Activity.RESULT_OK, null);
        assertEquals(true, r.value);
        // The space in the temp file name checks that the file provider URI encodes it as %20
        // after the "root" path prefix.
        File f = File.createTempFile("a b", ".apk");
        assertEquals(true, d.call("installApk", Dart.map("filePath", f.getPath())).value);
        i = a.getNextStartedActivity();
        assertEquals("content://com.example.armorcore.fileprovider/root" + f.getPath().replace(" ", "%20"), i.getData().toString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("INVALID_ARGUMENT", d.call("installApk", Dart.map()).code);
    }
}
