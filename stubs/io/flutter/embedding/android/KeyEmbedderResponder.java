// Stand-in for Flutter's KeyEmbedderResponder: it hands key events on to the Dart side.
package io.flutter.embedding.android;

import android.view.KeyEvent;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class KeyEmbedderResponder {
    private final MethodChannel channel;

    public KeyEmbedderResponder(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "flutter/keydata");
    }

    /** Sends the key pair with the event's direction and character toward Dart. */
    public static void a(KeyEmbedderResponder responder, KeyboardMap.KeyPair keyPair, KeyEvent event) {
        Map<String, Object> data = new HashMap<>();
        data.put("physicalKey", keyPair.physicalKey);
        data.put("logicalKey", keyPair.logicalKey);
        // Repeats become down here, whereas Flutter keeps a repeat type and sends binary packets.
        data.put("type", event.getAction() == KeyEvent.ACTION_UP ? "up" : "down");
        data.put("character", event.getUnicodeChar());
        responder.channel.invokeMethod("keyData", data);
    }
}
