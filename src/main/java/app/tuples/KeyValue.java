/*
 * Builds a kotlin.Pair from a string key and any value once, at construction, and exposes it
 * through the final pair field.
 */
package app.tuples;

/**
 * A key and its value for MapUtils.mapOf; it holds the kotlin.Pair it stands for (Pair is final).
 */
public final class KeyValue {
    public final kotlin.Pair<String, Object> pair;

    public KeyValue(String key, Object value) {
        this.pair = new kotlin.Pair<>(key, value);
    }
}
