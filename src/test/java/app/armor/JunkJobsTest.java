/*
 * Checks the junk scanner's channel methods against files seeded in a temporary external storage
 * root. It covers per-category summary counts, per-category detail lists, the asynchronous APK
 * scan, and the cleanup calls that delete chosen paths and report what they removed. Each test
 * redirects external storage before building a fresh Dart harness, so scans see only the files the
 * test writes.
 */
package app.armor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import app.evrovia.ActionRunnable;
import com.example.armorcore.Dart;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class JunkJobsTest {
    File s;
    Dart d;

    /**
     * setLength gives the file n bytes without writing data, so even the 60 MiB fixture is quick
     * to make; missing parent folders are created first.
     */
    static File f(File dir, String p, long n) throws Exception {
        File x = new File(dir, p);
        x.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(x, "rw")) {
            r.setLength(n);
        }
        return x;
    }

    static Map<String, Object> m(File x) {
        return Dart.map("path", x.getPath());
    }

    /**
     * Collects each entry's name in sorted order and fails if any name repeats, so an entry
     * reported twice is caught.
     */
    static String names(Object l) {
        Set<Object> n = new TreeSet<>();
        for (Object o : (List<?>) l) {
            assertTrue(n.add(((Map<?, ?>) o).get("name")));
        }
        return n.toString();
    }

    /**
     * Fails unless the reply carries no error code, then returns its value.
     */
    Object call(String method, Object... kv) {
        Dart.Reply r = d.call(method, Dart.map(kv));
        assertNull(r.code);
        return r.value;
    }

    void app(String p, int flags) {
        PackageInfo i = new PackageInfo();
        i.packageName = p;
        i.applicationInfo = new ApplicationInfo();
        i.applicationInfo.packageName = p;
        i.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(d.activity.getPackageManager());
        pm.installPackage(i);
        pm.setApplicationIcon(p, new ColorDrawable(0xff00ff00));
    }

    @Before
    public void setUp() throws Exception {
        s = new File(Files.createTempDirectory("tc").toFile(), "s");
        ShadowEnvironment.setExternalStorageDirectory(s.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(s.toPath());
        // One-byte files keep Download, Documents and Pictures non-empty, so the first scan below
        // reports no categories at all.
        for (String k : new String[] {"Download/k", "Documents/k", "Pictures/k"}) f(s, k, 1);
        d = new Dart();
    }

    @Test
    public void scansSummaryAndDetails() throws Exception {
        assertEquals("{}", call("scanOptimizationItems").toString());
        new File(s, "e1").mkdir();
        new File(s, "Download/e2").mkdir();
        f(s, "Download/a.apk", 3);
        f(s, "Download/b.apk", 4);
        // The extension is upper case, yet the APK details list below still includes c.APK.
        f(s, "sub/c.APK", 5);
        File big = f(s, "Download/big.bin", 60L << 20);
        File c = f(d.activity.getExternalCacheDir(), "c.bin", 3L << 20);
        File x = d.activity.getExternalFilesDir(null);
        f(x, "x.log", 1);
        f(x, "y.tmp", 1);
        f(x, "my_temp.dat", 1);
        app("p.bg", 0);
        long t = System.currentTimeMillis();
        shadowOf(d.activity.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("p.bg").setTotalTimeInForeground(9)
                        .setFirstTimeStamp(t - 9000).setLastTimeStamp(t).setLastTimeUsed(t).build());
        // Expected counts: two empty folders, 3 MiB of cache (3 << 20 bytes), one file of 60 MiB,
        // x.log as a log, y.tmp and my_temp.dat as temp files, and p.bg as a background app
        // through its usage stats.
        assertEquals("{apks={apkCount=2}, apps={backgroundAppCount=1}, cache={cacheSizeMB=3}, emptyDirs={emptyDirCount=2},"
                + " large={largeFileCount=1}, logs={logCount=1}, temp={tempCount=2}}",
                new TreeMap<>((Map<?, ?>) call("scanOptimizationItems")).toString());
        assertEquals("[{name=c.bin, path=" + c + ", size=3145728}]", call("getOptimizationDetails", "type", "cache").toString());
        List<?> l = (List<?>) call("getOptimizationDetails", "type", "apps");
        assertEquals("1 p.bg", l.size() + " " + ((Map<?, ?>) l.get(0)).get("packageName"));
        String apks = "[a.apk, b.apk, c.APK]";
        assertEquals(apks, names(call("getOptimizationDetails", "type", "apks")));
        // An unknown type gives an empty list rather than an error.
        assertEquals("[]", call("getOptimizationDetails", "type", "x").toString());
        assertEquals("[{name=big.bin, path=" + big + ", size=62914560}]", call("getLargeFileDetails").toString());
        assertEquals("[e1, e2]", names(call("getEmptyDirDetails")));
        // scanApkFiles is sent straight through the messenger so its reply can be watched: after
        // 300 ms it is still pending, and it completes only within idleUntil's wait.
        Dart.Reply r = new Dart.Reply();
        d.messenger.call("com.example.armorcore/channel", "scanApkFiles", null, r);
        Thread.sleep(300);
        assertFalse(r.done);
        Dart.idleUntil(() -> r.done, 9000);
        assertEquals(apks, names(r.value));
        Dart.Reply e = new Dart.Reply();
        // Running the scan job with a null argument makes the APK scan fail, and the
        // APK_SCAN_FAILED error is also delivered later rather than during run.
        new ActionRunnable(scanner.ScannerProvider.getScanner(), null, e, 16).run();
        assertFalse(e.done);
        Dart.idleUntil(() -> e.done, 9000);
        assertEquals("APK_SCAN_FAILED", e.code);
    }

    @Test
    public void cleansUp() throws Exception {
        File a = f(s, "a", 10), b = f(s, "Download/b", 20);
        // performCleanup returns the bytes of the paths it deleted, 10 + 20 = 30; the entry
        // without a path and the one whose file does not exist add nothing.
        assertEquals(30L, call("performCleanup", "items", Arrays.asList(Dart.map("path", a.getPath(), "size", 10),
                Dart.map("path", b.getPath(), "size", 20), Dart.map("size", 7), Dart.map("path", s + "/no", "size", 5))));
        assertFalse(a.exists() || b.exists());
        File e = new File(s, "e"), k = new File(s, "Download/k");
        e.mkdir();
        File apk = f(s, "x.apk", 1), t = f(s, "t.tmp", 1), u = f(s, "temp", 1), o = f(s, "o", 1);
        app("p.user", 0);
        app("p.sys", ApplicationInfo.FLAG_SYSTEM);
        // Mixed selections: the empty map, the Download folder that still holds k, and the unknown
        // other category must all be left alone.
        List<?> r = (List<?>) call("optimizeSelectedItems", "selectedItems", Dart.map(
                "emptyDirs", Arrays.asList(m(e), m(k.getParentFile()), Dart.map()),
                "apks", Arrays.asList(m(apk)), "temp", Arrays.asList(m(t), m(u)), "other", Arrays.asList(m(o)),
                "apps", Arrays.asList(Dart.map("packageName", "p.user"), Dart.map("packageName", "p.sys"))));
        // Compared as a sorted set so that message order does not matter; p.sys is skipped for
        // FLAG_SYSTEM while p.user counts as killed.
        assertEquals("[ArmorCore: \ud83d\udee0 Background Apps: 1 killed, 1 system skipped, Removed 1 APK file,"
                + " Removed 1 empty folder, Removed 2 temp files]", new TreeSet<Object>(r).toString());
        assertFalse(e.exists() || apk.exists() || t.exists() || u.exists());
        assertTrue(k.exists() && o.exists());
        File p = f(s, "p.apk", 1), q = f(s, "Download/q.apk", 1);
        // deleteApkFiles answers true once both paths are deleted.
        assertEquals(true, call("deleteApkFiles", "paths", Arrays.asList(p.getPath(), q.getPath())));
        assertFalse(p.exists() || q.exists());
    }
}
