/*
 * Exercises the app's network channel methods through the Dart harness under Robolectric: the
 * Wi-Fi device scan, ping, the speed test and storage info. Each test sends one method call and
 * runs the main looper until the reply arrives. It then checks the reply and the callbacks the app
 * sent back, which are recorded in messenger.toDart. The app is steered through static fields on
 * MainActivity (ARP table path, ping host, speed URLs) and through shadowed system services.
 */
package app.evrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import com.example.armorcore.Dart;
import com.example.armorcore.MainActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * Each recorded toDart entry keeps the method name at index 1 and its argument at index 2, so
     * this returns the arguments of every callback named m, in the order they were sent.
     */
    static List<Object> args(Dart d, String m) {
        List<Object> l = new ArrayList<>();
        for (Object[] c : d.messenger.toDart) if (c[1].equals(m)) l.add(c[2]);
        return l;
    }

    // Like Dart.call, but lets the main looper's clock run for postDelayed replies.
    static Dart.Reply call(Dart d, String m, Object a) {
        // Clearing first means args and toDartMethods only see the callbacks produced by this one
        // call.
        d.messenger.toDart.clear();
        Dart.Reply r = new Dart.Reply();
        d.messenger.call("com.example.armorcore/channel", m, a, r);
        // Each poll moves the main looper's fake clock forward 20 ms, so postDelayed work fires
        // while background threads finish; 40000 is the limit handed to idleUntil.
        Dart.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return r.done;
        }, 40000);
        return r;
    }

    @Test
    public void wifiScan() throws Exception {
        Dart d = new Dart();
        // No link properties are set yet, so the active network has no IPv4 address and the scan
        // fails at once with SCAN_FAILED.
        Dart.Reply r = call(d, "getConnectedWifiDevices", null);
        assertEquals("SCAN_FAILED Exception during scan: No IPv4 address on the active network", r.code + " " + r.message);
        ConnectivityManager cm = d.activity.getSystemService(ConnectivityManager.class);
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress("127.0.0.9/8"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
        r = call(d, "getConnectedWifiDevices", null);
        List<Object> found = args(d, "onDeviceFound");
        assertEquals(254, found.size());
        Map<?, ?> dev = (Map<?, ?>) found.get(0);
        assertEquals("127.0.0.1 N/A", dev.get("ip") + " " + dev.get("mac"));
        List<String> ms = d.toDartMethods();
        // The 254 device callbacks must be followed by exactly two closing calls, in this order;
        // the completion call here carries an empty device list.
        assertEquals("[onScanCompletedWithDevices, onScanDone]", ms.subList(254, ms.size()).toString());
        assertEquals("[[]]", args(d, "onScanCompletedWithDevices").toString());
        assertTrue(r.done && r.code == null && r.value == null);

        File t = File.createTempFile("arp", null);
        Files.writeString(t.toPath(), "IP address HW type Flags HW address Mask Device\n"
                + "127.0.0.1 0x1 0x2 aa:bb:cc:dd:ee:0f * wlan0\n10.0.0.8 0x1 0x0 00:00:00:00:00:00 * wlan0\n");
        MainActivity.arpTable = t.getPath();
        // SDK_INT is forced to 28 for this scan and set back to 35 in finally, because the other
        // tests expect 35. This run must send no onDeviceFound calls, only the two closing
        // callbacks.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            r = call(d, "getConnectedWifiDevices", null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("[onScanCompletedWithDevices, onScanDone]", d.toDartMethods().toString());
        assertEquals(List.of(List.of(Map.of("ip", "127.0.0.1", "mac", "aa:bb:cc:dd:ee:0f", "hostname", "localhost"))),
                args(d, "onScanCompletedWithDevices"));
        assertTrue(r.done && r.code == null);
    }

    @Test
    public void ping() {
        Dart d = new Dart();
        // The reply value must equal every onPingLine argument joined with a trailing newline on
        // each line; the summary must show 5 packets sent and 5 received.
        Dart.Reply r = call(d, "runPingTest", Dart.map("domain", "127.0.0.1"));
        StringBuilder sb = new StringBuilder();
        for (Object l : args(d, "onPingLine")) sb.append(l).append('\n');
        assertEquals(sb.toString(), r.value);
        assertTrue(sb.toString().contains("5 packets transmitted, 5 received"));
        List<String> ms = d.toDartMethods();
        assertEquals("onPingDone", ms.get(ms.size() - 1));
        // ping refuses a broadcast host at once, on stderr
        MainActivity.pingHost = "255.255.255.255";
        // With null arguments the call pings MainActivity.pingHost; the reply is an empty string
        // and onPingDone is the only callback, so no output line was forwarded.
        r = call(d, "runPingTest", null);
        assertEquals("[onPingDone] ", d.toDartMethods() + " " + r.value);
        // A NUL character cannot go into a process command line; the resulting exception message
        // comes back as the error message under PING_FAILED.
        r = call(d, "runPingTest", Dart.map("domain", "\0"));
        assertEquals("PING_FAILED invalid null character in command", r.code + " " + r.message);
    }

    @Test
    public void speedTest() throws Exception {
        // Port 0 lets the system pick a free port. /d sends a length-0 (chunked) body of three
        // 50000-byte blocks 400 ms apart, so the download lasts about 1.2 s and produces several
        // progress updates.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/d", x -> {
            x.sendResponseHeaders(200, 0);
            OutputStream o = x.getResponseBody();
            for (int i = 0; i < 3; i++) {
                o.write(new byte[50000]);
                o.flush();
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            o.close();
        });
        // /u reads the whole upload, then answers 200 with length -1, meaning no response body.
        s.createContext("/u", x -> {
            x.getRequestBody().readAllBytes();
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        s.start();
        String u = "http://127.0.0.1:" + s.getAddress().getPort();
        MainActivity.speedProbeHost = "127.0.0.1";
        MainActivity.speedDownloadUrl = u + "/d";
        MainActivity.speedUploadUrl = u + "/u";
        Dart d = new Dart();
        Dart.Reply r;
        try {
            r = call(d, "runSpeedTest", null);
        } finally {
            // The server is stopped in finally so its port is freed even if the call throws.
            s.stop(0);
        }
        // Expected order of updates: the first map holds only "ping", the middle maps hold a
        // positive "download", then upload 0.0, then a final upload above 17. With n = 4 that is
        // indexes 0, 1, 2 and 3.
        List<Object> up = args(d, "onSpeedUpdate");
        int n = up.size();
        assertEquals("[ping]", ((Map<?, ?>) up.get(0)).keySet().toString());
        assertTrue(n >= 4);
        for (Object m : up.subList(1, n - 2)) assertTrue((Double) ((Map<?, ?>) m).get("download") > 0);
        assertEquals(Map.of("upload", 0.0), up.get(n - 2));
        assertTrue((Double) ((Map<?, ?>) up.get(n - 1)).get("upload") > 17);
        List<String> ms = d.toDartMethods();
        assertEquals("onSpeedTestDone", ms.get(ms.size() - 1));
        assertTrue(r.done && r.code == null && r.value == null);
        // The socket's backlog accepts the connection, and nothing answers.
        try (ServerSocket z = new ServerSocket(0)) {
            // This socket is never accepted, so the download read waits until its timeout and the
            // call fails with "Read timed out"; speedDownloadUrl keeps this port afterwards.
            MainActivity.speedDownloadUrl = "http://127.0.0.1:" + z.getLocalPort() + "/d";
            r = call(d, "runSpeedTest", null);
        }
        assertEquals("SPEED_TEST_FAILED Read timed out", r.code + " " + r.message);
    }

    @Test
    public void storage() {
        // ShadowStatFs uses 4096-byte blocks with 100 total, 30 free and 25 available. Total is
        // 100 × 4096 = 409600 and free is 25 × 4096 = 102400, so "free" counts available blocks.
        // Used is 409600 − 102400 = 307200.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 30, 25);
        assertEquals(Map.of("total", 409600L, "free", 102400L, "used", 307200L),
                new Dart().call("getStorageInfo", null).value);
    }
}
