/*
 * Drives enableAutoOptimize and disableAutoOptimize through Dart and checks the periodic job they
 * leave in the work store. Enabling twice must leave one replacing entry. Meeting its charging and
 * idle constraints and advancing the clock must run it once and delete two planted files.
 * Disabling must cancel it so that no later run is heard.
 */
package app.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import com.example.armorcore.Dart;
import com.google.android.gms.internal.ads.lD;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import model.WorkNameState;
import model.WorkSpec;
import model.WorkSpecDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoOptimizeTest {
    @Test
    public void enableRunsDueWorkAndDisableCancels() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        g2.p_2 wm = g2.p_2.initialize(c, new lD(Runnable::run));
        List<String> heard = new ArrayList<>();
        // Each entry is the run's id followed by the listener's second argument, so one run reads
        // as id + "false".
        wm.processor.addExecutionListener((r, re) -> heard.add(r.id + re));
        WorkSpecDao dao = wm.workDatabase.t();
        String n = "auto_optimize_work";
        Dart d = new Dart();
        assertEquals(true, d.call("enableAutoOptimize", null).value);
        String first = dao.getIdAndStatesForName(n).get(0).id;
        // A second enable replaces the first entry: there is still one id under the name, but it
        // is a new one.
        d.call("enableAutoOptimize", null);
        List<WorkNameState> l = dao.getIdAndStatesForName(n);
        assertEquals(1, l.size());
        assertNotEquals(first, l.get(0).id);
        WorkSpec w = dao.getWorkSpec(l.get(0).id);
        assertEquals("com.example.armorcore.AutoOptimizeWorker", w.workerClassName);
        // 43200000 ms is 12 hours (12 × 3600000).
        assertEquals(43200000L, w.intervalDuration);
        assertEquals(43200000L, w.flexDuration);
        assertTrue(w.constraints.requiresCharging && w.constraints.requiresDeviceIdle);
        assertFalse(w.constraints.requiresBatteryNotLow || w.constraints.requiresStorageNotLow);
        assertEquals(1, w.constraints.requiredNetworkType);
        assertEquals(WorkSpec.ENQUEUED, w.state);
        assertTrue(heard.isEmpty());

        File cache = new File(c.getCacheDir(), "a.bin");
        Files.write(cache.toPath(), new byte[1 << 21]);
        File log = new File(c.getExternalFilesDir(null), "b.log");
        Files.write(log.toPath(), new byte[9]);
        // A nonzero plugged extra and device-idle mode satisfy the charging and idle constraints
        // asserted above.
        c.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        shadowOf(c.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertFalse(cache.exists() || log.exists());
        assertEquals(List.of(w.id + "false"), heard);
        assertFalse(wm.processor.isEnqueued(w.id));
        // w is not looked up again, so these checks rely on getWorkSpec handing out the stored
        // object.
        assertEquals(WorkSpec.ENQUEUED, w.state);
        assertEquals(1, w.periodCount);

        assertEquals(true, d.call("disableAutoOptimize", null).value);
        assertEquals(WorkSpec.CANCELLED, w.state);
        // Thirteen hours passes the 12-hour interval, so a second run would show in heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(13));
        assertEquals(1, heard.size());
    }
}
