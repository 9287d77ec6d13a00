/*
 * Kotlin line callback that FileLines.forEachLine feeds one ARP table line at a time. Each
 * accepted row is appended to the list shared with the caller, as a map built by MapUtils.mapOf.
 */
package app.lines;

import com.example.armorcore.MainActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;

import app.maps.MapUtils;
import app.tuples.KeyValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The line action of the Wi-Fi device scan over the kernel ARP table (kind 3, the only kind used):
 * each table row with a hardware address adds one device map {ip, mac, hostname} to devices, the
 * shape the subnet sweep reports. The header row and incomplete entries (all-zero address) are
 * skipped. As in the sweep, the host name stays "Unknown" when its lookup throws.
 */
public final class LineHandler implements Function1<String, Unit> {
    public final ArrayList devices;

    public LineHandler(MainActivity activity, int kind, ArrayList devices) {
        this.devices = devices;
    }

    /** A row reads "IP address  HW type  Flags  HW address  Mask  Device". */
    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(String line) {
        // Splits on whitespace, so the header row puts the word "type" in column 4, and that fails
        // the MAC pattern.
        String[] parts = line.trim().split("\\s+");
        if (parts.length >= 4 && parts[3].matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")
                && !parts[3].equals("00:00:00:00:00:00")) {
            String hostName = "Unknown";
            try {
                // getByName on a numeric address does no lookup. getHostName does a reverse
                // lookup, which can block for each row, and returns the address text when it finds
                // no name.
                hostName = InetAddress.getByName(parts[0]).getHostName();
            } catch (Exception ignored) {
            }
            Map device = MapUtils.mapOf(new KeyValue("ip", parts[0]), new KeyValue("mac", parts[3]), new KeyValue("hostname", hostName));
            devices.add(device);
        }
        return Unit.INSTANCE;
    }
}
