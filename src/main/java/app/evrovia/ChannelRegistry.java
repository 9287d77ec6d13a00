/*
 * Mutable HashMap from channel number to listener; putting a second listener under the same number
 * replaces the first.
 */
package app.evrovia;

import java.util.HashMap;
import java.util.Map;

/** Channel listeners by channel number. */
public final class ChannelRegistry {

    public final Map<Integer, ChannelListener> listeners = new HashMap<>();
}
