// Stand-in for Flutter's KeyboardMap: a physical and a logical key code.
package io.flutter.embedding.android;

public final class KeyboardMap {
    public static final class KeyPair {
        public final long physicalKey;
        public final long logicalKey;

        public KeyPair(long physicalKey, long logicalKey) {
            this.physicalKey = physicalKey;
            this.logicalKey = logicalKey;
        }
    }
}
