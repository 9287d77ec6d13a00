/*
 * Exercises the battery event channel and getBatteryLevel through broadcasts, checking the level,
 * charging, saver and time-left fields and the discharge rate learned between two level drops.
 */
package app.armor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.PowerManager;
import com.example.armorcore.Dart;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryStreamTest {
    /**
     * Status 3 is read as not charging, as the first event's isCharging value shows.
     */
    static Intent b(int l) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", l).putExtra("scale", 100).putExtra("status", 3);
    }

    @Test
    public void batteryStream() throws Exception {
        Dart d = new Dart();
        // Before any battery broadcast, the level call replies with an UNAVAILABLE error.
        assertEquals("UNAVAILABLE", d.call("getBatteryLevel", null).code);
        Context c = d.activity.getApplicationContext();
        SharedPreferences p = c.getSharedPreferences("armorcore_battery", 0);
        // Seeds 900000 ms per percent, so the first event at 40% reads 40 × 900000 ms = 600
        // minutes, shown as 10h 0m left.
        p.edit().putLong("timePerPercentDischarging", 900000).commit();
        Dart.Sink s = new Dart.Sink();
        d.messenger.listen("com.example.armorcore/battery", null, s);
        c.sendBroadcast(b(40));
        Dart.idleUntil(() -> s.events.size() > 0, 5000);
        // The pause lets a measurable interval pass before the 39% broadcast, and a new
        // per-percent time is stored from that interval.
        Thread.sleep(300);
        c.sendStickyBroadcast(b(39));
        Dart.idleUntil(() -> s.events.size() > 1, 5000);
        shadowOf((PowerManager) c.getSystemService("power")).setIsPowerSaveMode(true);
        c.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        Dart.idleUntil(() -> s.events.size() > 2, 5000);
        Map m = (Map) s.events.get(0);
        assertEquals("40 false 10h 0m left false", m.get("level") + " " + m.get("isCharging") + " " + m.get("estimatedTime") + " " + m.get("batterySaver"));
        // t is the remaining minutes at 39% from the stored rate; the bounds require the rate to
        // come from the roughly 300 ms gap rather than the seed.
        long r = p.getLong("timePerPercentDischarging", 0), t = r * 39 / 60000;
        assertTrue(r >= 300 && r < 9000);
        m = (Map) s.events.get(1);
        assertEquals("39 " + t / 60 + "h " + t % 60 + "m left", m.get("level") + " " + m.get("estimatedTimeToZero"));
        m = (Map) s.events.get(2);
        assertEquals("39 true " + t / 60 + "h " + t % 60 + "m left", m.get("level") + " " + m.get("batterySaver") + " " + m.get("estimatedTime"));
        d.messenger.cancel("com.example.armorcore/battery", null);
        // After cancel no more events arrive, while the level call still reads the sticky
        // broadcast: 3 out of scale 4 gives 75.
        c.sendStickyBroadcast(b(3).putExtra("scale", 4));
        assertEquals(75, d.call("getBatteryLevel", null).value);
        assertEquals(3, s.events.size());
    }
}
