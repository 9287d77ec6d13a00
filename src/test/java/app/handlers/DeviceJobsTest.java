/*
 * Covers the device-status channel methods: hardware and memory facts, emulator and debugging
 * checks, a security scan over installed packages, location and special-access permissions,
 * settings screens and network status. Each test changes shadowed system services or Settings
 * values, then calls the method again to see the result change.
 */
package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.LocationManager;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.provider.Settings;
import android.util.Base64;
import com.example.armorcore.Dart;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * JUnit builds a new instance per test method, so every test gets a new harness and activity.
     */
    final Dart d = new Dart();
    final Activity a = d.activity;
    final ContentResolver cr = a.getContentResolver();
    /**
     * P is the app's own package name; F is the fine-location permission.
     */
    static final String P = "com.example.armorcore", F = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * v calls a method with null arguments; eq compares string forms, so maps are checked by their
     * toString text.
     */
    Object v(String m) {
        return d.call(m, null).value;
    }

    void eq(Object e, String m) {
        assertEquals("" + e, "" + v(m));
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setModel("Pixel 8");
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Shifts by 30 give 8 GiB = 8589934592 and 3 GiB = 3221225472, the values expected in the
        // device info.
        mi.totalMem = 8L << 30;
        mi.availMem = 3L << 30;
        shadowOf((ActivityManager) a.getSystemService("activity")).setMemoryInfo(mi);
        Map m = (Map) v("getDeviceInfo");
        assertEquals("Pixel 8 35 8589934592 3221225472", m.get("model") + " " + m.get("sdkInt") + " " + m.get("totalRam") + " " + m.get("availableRam"));
        eq(false, "isEmulator");
        // The hardware name "goldfish" alone is enough to be flagged. It is then changed to "x" so
        // that only the fingerprint containing "EMULATOR" triggers the next check.
        ShadowBuild.setHardware("goldfish");
        eq(true, "isEmulator");
        ShadowBuild.setHardware("x");
        ShadowBuild.setFingerprint("x/EMULATOR/y");
        eq(true, "isEmulator");
        eq(false, "isUsbDebuggingEnabled");
        eq(false, "isDeveloperModeEnabled");
        // The USB-debugging flag is read from Settings.Global and developer mode from
        // Settings.Secure.
        Settings.Global.putInt(cr, "adb_enabled", 1);
        Settings.Secure.putInt(cr, "development_settings_enabled", 1);
        eq(true, "isUsbDebuggingEnabled");
        eq(true, "isDeveloperModeEnabled");
    }

    void add(String n, int f, String i) {
        PackageInfo p = new PackageInfo();
        p.packageName = n;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = n;
        p.applicationInfo.flags = f;
        shadowOf(a.getPackageManager()).installPackage(p);
        a.getPackageManager().setInstallerPackageName(n, i);
    }

    @Test
    public void securityScan() {
        // One package has an unknown installer, one has com.android.vending as installer, and one
        // is a system app with no installer.
        add("side.app", 0, "com.evil.store");
        add("store.app", 0, "com.android.vending");
        add("sys.app", ApplicationInfo.FLAG_SYSTEM, null);
        // 100000 of 200000 blocks available gives lowStorage true; after raising it to 130000 the
        // second scan reports false.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
        // The app's own package P has no installer yet, so it counts as suspicious next to
        // side.app, giving unknownSourcesCount 2. The system app is never counted.
        eq("{debugMode=false, usbDebugging=false, isFromPlayStore=false, batteryOptimized=true, lowStorage=true, "
                + "suspiciousApps=[" + P + ", side.app], unknownSourcesCount=2}", "performScan");
        // Once P's installer is com.android.vending, P drops from the suspicious list and
        // isFromPlayStore turns true.
        a.getPackageManager().setInstallerPackageName(P, "com.android.vending");
        Settings.Global.putInt(cr, "adb_enabled", 1);
        Settings.Secure.putInt(cr, "development_settings_enabled", 1);
        // Ignoring battery optimizations for P makes batteryOptimized false.
        shadowOf((PowerManager) a.getSystemService("power")).setIgnoringBatteryOptimizations(P, true);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 130000, 130000);
        eq("{debugMode=true, usbDebugging=true, isFromPlayStore=true, batteryOptimized=false, lowStorage=false, "
                + "suspiciousApps=[side.app], unknownSourcesCount=1}", "performScan");
        List l = (List) v("getSuspiciousAppDetails");
        Map m = (Map) l.get(0);
        assertEquals("1 side.app com.evil.store", l.size() + " " + m.get("packageName") + " " + m.get("installer"));
        // Bytes 1 to 3 of the decoded icon must spell "PNG", which proves it is PNG data.
        assertEquals("PNG", new String(Base64.decode((String) m.get("icon"), 0), 1, 3));
    }

    @Test
    public void accessAndLocation() {
        Dart.Reply r = new Dart.Reply();
        // The request is asynchronous and uses request code 1001. A result for code 7 is ignored,
        // and only the result for 1001 finishes the reply with true.
        d.messenger.call("com.example.armorcore/channel", "requestLocationPermission", null, r);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] ps = {F};
        a.onRequestPermissionsResult(7, ps, new int[] {0});
        assertFalse(r.done);
        a.onRequestPermissionsResult(1001, ps, new int[] {0});
        assertEquals(true, r.value);
        ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService("location"));
        // With both gps and network providers off, location is disabled, and
        // tryEnableLocationService returns false after opening the location settings screen.
        lm.setProviderEnabled("gps", false);
        lm.setProviderEnabled("network", false);
        eq("{hasPermission=false, locationEnabled=false}", "checkLocationStatus");
        eq(false, "tryEnableLocationService");
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(F);
        lm.setProviderEnabled("network", true);
        eq("{hasPermission=true, locationEnabled=true}", "checkLocationStatus");
        eq(true, "tryEnableLocationService");
        // Once permission is granted, the request returns true at once through a plain call.
        eq(true, "requestLocationPermission");
        eq(false, "isNotificationAccessGranted");
        // The setting is a colon-separated list of components; the entry under P makes access
        // granted.
        Settings.Secure.putString(cr, "enabled_notification_listeners", "a.b/.L:" + P + "/app.L");
        eq(true, "isNotificationAccessGranted");
        ShadowAppOpsManager ao = shadowOf((AppOpsManager) a.getSystemService("appops"));
        // The usage-stats app op mode for this uid and package decides the result: IGNORED gives
        // false, ALLOWED gives true.
        ao.setMode("android:get_usage_stats", android.os.Process.myUid(), P, AppOpsManager.MODE_IGNORED);
        eq(false, "isUsageAccessGranted");
        ao.setMode("android:get_usage_stats", android.os.Process.myUid(), P, AppOpsManager.MODE_ALLOWED);
        eq(true, "isUsageAccessGranted");
    }

    @Test
    public void settingsScreens() {
        // Each entry is "method ACTION". Every method returns true except the battery-saver one,
        // which returns null. openAppSettings must also carry package:x.y as data.
        for (String t : ("openDeveloperSettings APPLICATION_DEVELOPMENT_SETTINGS,openAppSettings APPLICATION_DETAILS_SETTINGS,"
                + "openWifiSettings WIFI_SETTINGS,openNotificationSettings ACTION_NOTIFICATION_LISTENER_SETTINGS,"
                + "openLocationSettings LOCATION_SOURCE_SETTINGS,openStorageSettings INTERNAL_STORAGE_SETTINGS,"
                + "openBatterySettings BATTERY_SAVER_SETTINGS,openBatterySaverSettings BATTERY_SAVER_SETTINGS,"
                + "openUsageAccessSettings USAGE_ACCESS_SETTINGS").split(",")) {
            String[] p = t.split(" ");
            Object r = d.call(p[0], Dart.map("packageName", "x.y")).value;
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(t, (p[0].contains("Saver") ? null : true) + " android.settings." + p[1], r + " " + i.getAction());
            if (p[0].equals("openAppSettings")) assertEquals("package:x.y", i.getDataString());
        }
        // openSystemStorage returns false and starts nothing unless some activity resolves
        // APPLICATION_SETTINGS.
        eq(false, "openSystemStorage");
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.APPLICATION_SETTINGS"),
                ShadowResolveInfo.newResolveInfo("S", "s", "s.S"));
        eq(true, "openSystemStorage");
        assertEquals("android.settings.APPLICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        // With activity checks on, starting an unresolved intent throws, so each method must
        // report its own error code.
        shadowOf(a.getApplication()).checkActivities(true);
        for (String t : ("openDeveloperSettings ACTIVITY_NOT_FOUND,openStorageSettings STORAGE_SETTINGS_ERROR,"
                + "openBatterySettings BATTERY_SETTINGS_ERROR,openUsageAccessSettings USAGE_ACCESS_ERROR").split(",")) {
            String[] p = t.split(" ");
            assertEquals(p[1], d.call(p[0], null).code);
        }
    }

    @Test
    public void networkStatus() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService("connectivity");
        ShadowConnectivityManager s = shadowOf(cm);
        Network n = cm.getActiveNetwork();
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress("192.168.1.23/24"));
        s.setLinkProperties(n, lp);
        shadowOf((WifiManager) a.getApplicationContext().getSystemService("wifi"))
                .setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes()).build());
        // Transport 1 is WIFI and 0 is CELLULAR in NetworkCapabilities. The same network reports
        // type "wifi" with SSID "Home" or type "mobile" with a null ssid.
        for (int t : new int[] {1, 0}) {
            NetworkCapabilities c = ShadowNetworkCapabilities.newInstance();
            shadowOf(c).addTransportType(t);
            s.setNetworkCapabilities(n, c);
            eq(t == 1, "isWifiConnected");
            eq("{isConnected=true, type=" + (t == 1 ? "wifi" : "mobile") + ", ipAddress=192.168.1.23, ssid="
                    + (t == 1 ? "Home" : null) + "}", "getNetworkInfo");
        }
        // With no active network info the network is treated as disconnected, and every field
        // except type "none" is null.
        s.setActiveNetworkInfo(null);
        eq(false, "isWifiConnected");
        eq("{isConnected=false, type=none, ipAddress=null, ssid=null}", "getNetworkInfo");
    }
}
