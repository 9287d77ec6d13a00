/*
 * Bridges a Flutter event channel to battery broadcasts. onListen reloads the learned per-percent
 * times from shared preferences and registers a BatteryReceiver for battery-changed and power-save
 * broadcasts on the application context. onCancel unregisters that receiver. The public fields are
 * the state that BatteryReceiver reads and updates on every broadcast, so the estimates carry over
 * between events.
 */
package app.armor;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.example.armorcore.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class BatteryStreamHandler implements EventChannel.StreamHandler {
    public long chargingMsPerPercent;
    public String dischargeTimeText;
    public long dischargingMsPerPercent;
    public long lastSampleTime;
    public BatteryReceiver receiver;
    public final MainActivity activity;
    public String untilFullText;
    public int currentNowMicroAmp;
    /**
     * -1 means no previous level sample, which blocks rate learning on the first broadcast.
     */
    public int lastLevel = -1;

    public BatteryStreamHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The same preferences object is handed to the receiver, which writes the learned rates
        // back under these keys.
        SharedPreferences prefs = this.activity.getApplicationContext().getSharedPreferences("armorcore_battery", Context.MODE_PRIVATE);
        this.chargingMsPerPercent = prefs.getLong("timePerPercentCharging", 0L);
        this.dischargingMsPerPercent = prefs.getLong("timePerPercentDischarging", 0L);
        this.receiver = new BatteryReceiver(this, prefs, events);
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
        // Registering on the application context means the receiver must be unregistered from the
        // same context in onCancel.
        this.activity.getApplicationContext().registerReceiver(this.receiver, filter);
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public void onCancel(Object arguments) {
        // Relies on onListen having set receiver first.
        this.activity.getApplicationContext().unregisterReceiver(this.receiver);
    }

    /** Reads a trimmed integer from the given file; -1 if it cannot be read or parsed. */
    public static final int readIntFromFile(BatteryStreamHandler handler, String path) {
        try {
            String txt = FilesKt.readText(new File(path), Charsets.UTF_8);
            return Integer.parseInt(StringsKt.trim(txt).toString());
        } catch (Exception e) {
            return -1;
        }
    }
}
