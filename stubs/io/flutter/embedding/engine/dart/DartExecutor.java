// Stand-in for the Flutter engine's Dart executor: here it is only the messenger toward Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor extends BinaryMessenger {
    public BinaryMessenger getBinaryMessenger() {
        // Itself; Flutter returns a wrapper.
        return this;
    }
}
