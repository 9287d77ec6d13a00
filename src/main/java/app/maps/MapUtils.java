/*
 * Converts KeyValue entries into the Pair array that Kotlin's vararg mapOf takes.
 */
package app.maps;

import app.tuples.KeyValue;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Kotlin's mapOf for KeyValue entries. */
public final class MapUtils {

    /** A read-only map of the entries, in their order; a later equal key wins. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> mapOf(KeyValue... entries) {
        Pair<String, Object>[] pairs = new Pair[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Each entry's pair is used as it is; no entries give an empty map.
            pairs[i] = entries[i].pair;
        }
        return MapsKt.mapOf(pairs);
    }
}
