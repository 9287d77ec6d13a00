/*
 * Plays the Dart side of the app's Flutter channels in tests. It starts MainActivity under
 * Robolectric, sends method calls through the engine's messenger and idles the main looper until
 * each Reply is answered. Reply and Sink keep answers and stream events in public fields for
 * assertions, and toDartMethods reads the calls the app made toward Dart.
 */
package com.example.armorcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Test helper: plays the Dart side of a MainActivity started under Robolectric. */
public final class Dart {
    public final MainActivity activity;
    public final BinaryMessenger messenger;

    public Dart() {
        // setup() takes the activity through create, start and resume, so the engine exists on the
        // next line.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor();
    }

    /** Calls method on the main channel and returns once it is answered. */
    public Reply call(String method, Object arguments) {
        return call("channel", method, arguments);
    }

    /** Calls method on com.example.armorcore/channel and returns once it is answered. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.call("com.example.armorcore/" + channel, method, arguments, reply);
        // On a 30-second timeout the Reply comes back with done false and nothing set, so callers
        // see null rather than an exception.
        idleUntil(() -> reply.done, 30000);
        return reply;
    }

    /** The methods called toward Dart so far, in order. */
    public List<String> toDartMethods() {
        List<String> methods = new ArrayList<>();
        for (Object[] call : messenger.toDart) {
            // Each recorded call keeps its method name at index 1.
            methods.add((String) call[1]);
        }
        return methods;
    }

    /** Runs the main looper until done holds or the time is up. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Idling once before the first check runs already-posted work, even when done already
        // holds or the timeout is 0.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // Sleeping lets other threads post results between idles; an interrupt fails the
                // test.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A map of the given keys and values. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values alternate: map("a", 1, "b", 2) gives {a=1, b=2}. A repeated key
            // keeps its last value, and an odd count throws.
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One call's answer: value on success, code/message/details on error. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * This field is volatile because an answer may be written on another thread while
         * idleUntil polls. Writing done last makes the other fields visible once it reads true.
         */
        public volatile boolean done;
        public Object value;
        public String code;
        public String message;
        public Object details;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
            done = true;
        }

        @Override
        public void notImplemented() {
            // Only this code marks the case; value stays null.
            code = "notImplemented";
            done = true;
        }
    }

    /** Collects a stream's events. */
    public static final class Sink implements EventChannel.EventSink {
        /**
         * The list is synchronized because events may arrive from other threads.
         */
        public final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Message and details are dropped.
            events.add("error " + errorCode);
        }

        @Override
        public void endOfStream() {
            events.add("end");
        }
    }
}
