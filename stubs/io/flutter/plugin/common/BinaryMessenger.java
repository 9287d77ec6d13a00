// Stand-in for Flutter's messenger between the Dart side and this native side (the Flutter engine
// is not served here). It holds each channel's handler, lets the Dart side send method calls,
// listen to and cancel streams, and records every call made toward Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** Hears each method call made toward Dart. */
    public interface Listener {
        void onToDart(String channel, String method, Object arguments);
    }

    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    /**
     * Separate maps let a method channel and an event channel share a name, which Flutter's one
     * handler per name does not allow.
     */
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    /** Each call toward Dart as {channel, method, arguments}, in order. */
    public final List<Object[]> toDart = new ArrayList<>();
    public Listener listener;

    /** The Dart side calls a method on a channel; a channel with no handler is not implemented. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** The Dart side listens to a stream. */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        // An unknown channel throws NullPointerException here.
        streamHandlers.get(channel).onListen(arguments, sink);
    }

    /** The Dart side cancels a stream. */
    public void cancel(String channel, Object arguments) {
        streamHandlers.get(channel).onCancel(arguments);
    }

    void send(String channel, String method, Object arguments) {
        toDart.add(new Object[] {channel, method, arguments});
        if (listener != null) {
            listener.onToDart(channel, method, arguments);
        }
    }
}
