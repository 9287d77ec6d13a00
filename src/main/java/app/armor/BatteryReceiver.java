/*
 * Turns each battery or power-save broadcast into one map of battery readings and estimates, and
 * pushes that map to a Flutter event sink. onReceive reads the battery intent, system services and
 * sysfs files, then derives capacity, wear and time estimates. Learned rates, the last current and
 * the last estimate texts live in the BatteryStreamHandler's public fields, which this receiver
 * both reads and writes. Learned per-percent times are also saved to shared preferences, where the
 * handler reloads them on the next listen.
 */
package app.armor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

import io.flutter.plugin.common.EventChannel;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;

public final class BatteryReceiver extends BroadcastReceiver {
    public final EventChannel.EventSink eventSink;
    public final SharedPreferences prefs;
    public final BatteryStreamHandler handler;

    public BatteryReceiver(BatteryStreamHandler batteryStreamHandler, SharedPreferences sharedPreferences, EventChannel.EventSink eventSink) {
        this.handler = batteryStreamHandler;
        this.prefs = sharedPreferences;
        this.eventSink = eventSink;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A null context or intent ends the call with no event sent.
        if (context == null || intent == null) {
            return;
        }
        // The power-save broadcast carries no battery extras; they come from the sticky battery
        // broadcast.
        if (!intent.hasExtra("level")) {
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything. If that comes back null, the power-save intent is used, and
            // its missing extras fall back to the defaults below.
            Intent battery = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            intent = battery != null ? battery : intent;
        }
        Object batteryService = context.getSystemService("batterymanager");
        // Each service becomes null if it is unavailable. Every later use then falls back to a
        // default instead of failing.
        BatteryManager batteryManager = batteryService instanceof BatteryManager ? (BatteryManager) batteryService : null;
        Object powerService = context.getSystemService("power");
        PowerManager powerManager = powerService instanceof PowerManager ? (PowerManager) powerService : null;
        long now = System.currentTimeMillis();
        boolean powerSaveMode = powerManager != null ? powerManager.isPowerSaveMode() : false;
        int lowPowerFlag = Settings.Global.getInt(context.getContentResolver(), "low_power", 0);
        // Battery saver counts as on if either source says so. The raw flag is also sent in the
        // debug map.
        boolean batterySaver = powerSaveMode || lowPowerFlag == 1;

        int rawLevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", 100);
        // Converts the raw reading to a percentage, truncating. For example, level 45 with scale
        // 50 gives 90. A missing level or a scale of zero or less gives -1.
        int level = rawLevel >= 0 && scale > 0 ? rawLevel * 100 / scale : -1;

        int status = intent.getIntExtra("status", -1);
        // A full battery is treated as charging, so it takes the charging estimate paths below.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int plugged = intent.getIntExtra("plugged", -1);
        String chargingSource;
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            chargingSource = "AC";
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            chargingSource = "USB";
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            chargingSource = "Wireless";
        } else {
            // Any other plugged value, including a missing extra (-1), is reported as "Unknown".
            chargingSource = "Unknown";
        }

        // Temperature arrives in tenths of a degree and voltage in millivolts. For example, 312
        // gives 31.2 and 4123 gives 4.123. A missing extra gives -0.1 and -0.001.
        double temperature = intent.getIntExtra("temperature", -1) / 10.0;
        double voltage = intent.getIntExtra("voltage", -1) / 1000.0;

        int healthCode = intent.getIntExtra("health", -1);
        String health = "Unknown";
        if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD) {
            health = "Good";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            health = "Overheat";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD) {
            health = "Dead";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            health = "Over Voltage";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            health = "Failure";
        }

        // The charge counter is in µAh and the current in µA.
        int chargeCounter = batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) : -1;
        int currentNow = batteryManager != null ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) : 0;
        BatteryStreamHandler handler = this.handler;
        // A zero reading, or no BatteryManager, reuses the last non-zero current kept on the
        // handler. The estimates and speed label therefore keep the previous value rather than
        // dropping to zero.
        if (currentNow != 0) {
            handler.currentNowMicroAmp = currentNow;
        } else {
            currentNow = handler.currentNowMicroAmp;
        }

        // First positive full-charge value among the known sysfs paths
        Iterator iterator = ArraysKt.asList(new String[]{"/sys/class/power_supply/battery/charge_full",
                "/sys/class/power_supply/battery/bms/charge_full", "/sys/class/power_supply/battery/capacity_full"})
                .iterator();
        int chargeFull = -1;
        while (iterator.hasNext()) {
            int value = BatteryStreamHandler.readIntFromFile(handler, (String) iterator.next());
            // readIntFromFile returns -1 on any read or parse failure, so only a positive value
            // stops the search.
            if (value > 0) {
                chargeFull = value;
                break;
            }
        }
        int designCapacity = BatteryStreamHandler.readIntFromFile(handler, "/sys/class/power_supply/battery/charge_full_design");
        int capacity;
        if (chargeFull > 0) {
            capacity = chargeFull;
        } else if (designCapacity > 0) {
            capacity = designCapacity;
        } else {
            // With no readable file, capacity falls back to 4000000 µAh, which shows as "4000
            // mAh".
            capacity = 4000000;
        }
        long currentCharge;
        if (level >= 0 && capacity > 0) {
            // Derives the charge from the percentage rather than the counter. For example, 75% of
            // 4000000 gives 3000000, shown as "3000 mAh". The charge counter is used only when the
            // level is unknown.
            currentCharge = (long) (level / 100.0 * capacity);
        } else {
            currentCharge = chargeCounter;
        }
        String batteryCapacity = MathKt.roundToInt(capacity / 1000.0) + " mAh";
        double currentChargeMah = currentCharge / 1000.0;
        String currentCapacity = MathKt.roundToInt(currentChargeMah) + " mAh";
        String wear;
        if (designCapacity > 0 && chargeFull > 0) {
            // Integer wear percentage. For example, chargeFull 3600000 against a design value of
            // 4000000 gives 100 - 90, so "10% Wear". Without both readings wear stays null and is
            // left out of the map.
            wear = 100 - chargeFull * 100 / designCapacity + "% Wear";
        } else {
            wear = null;
        }

        // Learn the time per percent from level changes
        int lastLevel = handler.lastLevel;
        // Learns only when a previous sample exists and the level has moved. For example, a 1%
        // drop 600000 ms after the last sample stores 600000 ms per percent under the discharging
        // key.
        if (lastLevel != -1 && level != -1 && level != lastLevel) {
            long elapsed = now - handler.lastSampleTime;
            int delta = level - lastLevel;
            if (delta != 0) {
                long msPerPercent = elapsed / Math.abs(delta);
                SharedPreferences prefs = this.prefs;
                if (isCharging) {
                    handler.chargingMsPerPercent = msPerPercent;
                    prefs.edit().putLong("timePerPercentCharging", msPerPercent).apply();
                } else {
                    handler.dischargingMsPerPercent = msPerPercent;
                    prefs.edit().putLong("timePerPercentDischarging", msPerPercent).apply();
                }
            }
        }
        // The handler's last level and sample time are updated on every broadcast, even when the
        // level is -1. An unknown level therefore blocks learning on the next broadcast too.
        handler.lastLevel = level;
        handler.lastSampleTime = now;

        double currentMa = currentNow / 1000.0;
        double remainingToFullMah = (capacity - currentCharge) / 1000.0;

        String timeToZero;
        // Uses the live current only between 50 and 1500 mA of drain. For example, 3000 mAh at
        // -600 mA gives 300 minutes, "5h 0m left". The text is cached for later broadcasts.
        if (!isCharging && currentMa < -50.0 && currentMa > -1500.0) {
            int minutes = (int) (currentChargeMah / -currentMa * 60);
            timeToZero = minutes / 60 + "h " + minutes % 60 + "m left";
            handler.dischargeTimeText = timeToZero;
        } else if (!isCharging) {
            long msPerPercent = handler.dischargingMsPerPercent;
            if (msPerPercent > 0L) {
                // Otherwise the learned rate is used. For example, 600000 ms per percent at level
                // 50 gives 500 minutes, "8h 20m left".
                int minutes = (int) (msPerPercent * level / 60000);
                timeToZero = minutes / 60 + "h " + minutes % 60 + "m left";
                handler.dischargeTimeText = timeToZero;
            } else {
                timeToZero = handler.dischargeTimeText;
            }
        } else {
            // While charging, the last discharge text is passed through unchanged. It may be null
            // if none was ever computed.
            timeToZero = handler.dischargeTimeText;
        }

        String timeToFull;
        // Uses the live current only between 100 and 3000 mA. For example, 1000 mAh remaining at
        // 1000 mA gives 60 minutes, "1h 0m until full".
        if (isCharging && 100.0 <= currentMa && currentMa <= 3000.0) {
            int minutes = (int) (remainingToFullMah / currentMa * 60);
            timeToFull = minutes / 60 + "h " + minutes % 60 + "m until full";
            handler.untilFullText = timeToFull;
        } else if (isCharging) {
            long msPerPercent = handler.chargingMsPerPercent;
            if (msPerPercent > 0L) {
                // Scales the learned charging rate by the percentages still missing. For example,
                // 300000 ms at level 80 gives 100 minutes, "1h 40m until full".
                int minutes = (int) (msPerPercent * (100 - level) / 60000);
                timeToFull = minutes / 60 + "h " + minutes % 60 + "m until full";
                handler.untilFullText = timeToFull;
            } else {
                timeToFull = handler.untilFullText;
            }
        } else {
            timeToFull = handler.untilFullText;
        }

        // Use the estimate that matches the current charging state
        String estimated = isCharging
                ? (timeToFull != null ? timeToFull : "Charging...")
                : (timeToZero != null ? timeToZero : "Estimating...");
        // The thresholds apply to the raw µA value, which may be the cached one. Negative values,
        // and zero while not charging, give an em dash.
        String chargingSpeed = currentNow >= 2000000 ? "Fast Charging"
                : 500000 <= currentNow && currentNow < 2000000 ? "Normal Charging"
                : 1 <= currentNow && currentNow < 500000 ? "Slow Charging"
                : currentNow == 0 && isCharging ? "Charging" : "\u2014";

        // Exposes the two inputs to the battery-saver decision separately, so the Flutter side can
        // see which source set it.
        Map debug = MapsKt.mapOf(
                new Pair("powerManager", powerSaveMode),
                new Pair("settingsGlobal", lowPowerFlag == 1),
                new Pair("rawFlag", lowPowerFlag));
        Map data = MapsKt.mutableMapOf(
                new Pair("level", level),
                new Pair("isCharging", isCharging),
                new Pair("chargingSource", chargingSource),
                new Pair("temperature", temperature + "\u00b0C"),
                new Pair("voltage", voltage + " V"),
                new Pair("health", health),
                new Pair("batteryCapacity", batteryCapacity),
                new Pair("currentCapacity", currentCapacity),
                new Pair("chargingSpeed", chargingSpeed),
                new Pair("estimatedTime", estimated),
                new Pair("estimatedTimeToFull", timeToFull),
                new Pair("estimatedTimeToZero", timeToZero),
                new Pair("batterySaver", batterySaver),
                new Pair("batterySaverDebug", debug));
        // Wear is added only when both capacity readings exist.
        if (wear != null) {
            data.put("batteryWear", wear);
        }
        EventChannel.EventSink events = this.eventSink;
        // A null sink is skipped, so the receiver does nothing visible without a listener.
        if (events != null) {
            events.success(data);
        }
    }
}
