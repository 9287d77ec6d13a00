/*
 * Runs as a command-line driver rather than a check. System properties set storage, media,
 * network, permission and address settings before and after MainActivity is built. Each -Dcalls
 * item is then parsed and sent as a method call, a stream listen or cancel, or a sticky broadcast.
 * Method calls block until they are answered or time out, while listens and broadcasts idle for a
 * fixed wait so events can arrive. Everything heard is printed, not asserted.
 */
package com.example.armorcore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs MainActivity under Robolectric and plays the Dart side. Each item of -Dcalls
 * (split on ';') is "[channel:]method [JSON arguments]", where channel is channel (the default),
 * thumbnail, listen:battery|media, cancel:battery|media or broadcast:ACTION {int extras} (a sticky
 * android.intent.action.ACTION broadcast; an ACTION with a dot is sent as it is). It prints each
 * reply, each call toward Dart and each stream event. -Dstorage points the device's storage at a folder; -DlinkAddress (e.g.
 * 127.0.0.9/8) gives the active network that address; -Dvideo gives Robolectric's retriever a frame
 * for that video path; -Dgrant grants the listed permissions; -DpingHost, -DspeedProbeHost,
 * -DspeedDownloadUrl and -DspeedUploadUrl set the address settings.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        String storage = System.getProperty("storage");
        if (storage != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
            // The device's storage and its public directory both point at the same folder.
            ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(storage));
        }
        String video = System.getProperty("video");
        if (video != null) {
            // Robolectric's retriever decodes no file: give it this video's size, length and frame.
            ShadowMediaMetadataRetriever.addMetadata(video, 18, "64");
            ShadowMediaMetadataRetriever.addMetadata(video, 19, "48");
            ShadowMediaMetadataRetriever.addMetadata(video, 9, "2000");
            // The 64×48 bitmap matches the size entries above, and its time of 1000000
            // microseconds lies inside the 2000 ms length.
            ShadowMediaMetadataRetriever.addFrame(video, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
        // These are set before the activity is built so it has them from its start; each one
        // defaults to the local machine.
        MainActivity.pingHost = System.getProperty("pingHost", "127.0.0.1");
        MainActivity.speedProbeHost = System.getProperty("speedProbeHost", "127.0.0.1");
        MainActivity.speedDownloadUrl = System.getProperty("speedDownloadUrl", "http://127.0.0.1:8000/download");
        MainActivity.speedUploadUrl = System.getProperty("speedUploadUrl", "http://127.0.0.1:8000/upload");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String link = System.getProperty("linkAddress");
        if (link != null) {
            ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
            LinkProperties properties = new LinkProperties();
            properties.addLinkAddress(new LinkAddress(link));
            // Applied after setup, once the activity exists, to whichever network is active at
            // that point.
            shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);
        }
        for (String permission : System.getProperty("grant", "").split(",")) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
        // Prints each call the app sends toward Dart.
        messenger.listener = (channel, method, arguments) -> System.out.println("toDart " + method + ": " + arguments);
        for (String item : System.getProperty("calls", "getOwnPackageName").split(";")) {
            // The split gives at most two parts, so the JSON may hold spaces: "thumbnail:make
            // {"a": 1}" gives the target "thumbnail:make" and the arguments {a=1}.
            String[] parts = item.trim().split("\\s+", 2);
            Object arguments = parts.length > 1 ? toJava(new JSONTokener(parts[1]).nextValue()) : null;
            String[] target = parts[0].split(":", 2);
            // For "thumbnail:make" the channel is com.example.armorcore/thumbnail and the method
            // is make; a plain "getOwnPackageName" goes to com.example.armorcore/channel.
            String channel = "com.example.armorcore/" + (target.length > 1 ? target[0] : "channel");
            String method = target[target.length - 1];
            if (target[0].equals("listen")) {
                // For listen, cancel and broadcast, the part after the colon names the stream or
                // action, not a method.
                messenger.listen("com.example.armorcore/" + method, arguments, new Sink(method));
                // A stream has no single answer, so the driver idles for -Dwait milliseconds, 2000
                // by default, to gather events.
                idle(Long.getLong("wait", 2000));
            } else if (target[0].equals("broadcast")) {
                // BATTERY_CHANGED becomes android.intent.action.BATTERY_CHANGED, while a name
                // containing a dot is used unchanged.
                Intent intent = new Intent(method.contains(".") ? method : "android.intent.action." + method);
                for (Map.Entry<?, ?> extra : arguments == null ? Map.of().entrySet() : ((Map<?, ?>) arguments).entrySet()) {
                    // Extras must be JSON numbers and are sent as ints: 1.9 becomes 1, and a
                    // string value throws ClassCastException.
                    intent.putExtra((String) extra.getKey(), ((Number) extra.getValue()).intValue());
                }
                activity.sendStickyBroadcast(intent);
                idle(Long.getLong("wait", 2000));
            } else if (target[0].equals("cancel")) {
                // Cancel neither waits nor idles, so the next item follows at once.
                messenger.cancel("com.example.armorcore/" + method, arguments);
            } else {
                Reply reply = new Reply(method);
                messenger.call(channel, method, arguments, reply);
                // Waits up to -Dtimeout, 120000 ms by default. On timeout nothing is printed for
                // the call, and the next item runs.
                long end = System.currentTimeMillis() + Long.getLong("timeout", 120000);
                while (!reply.done && System.currentTimeMillis() < end) {
                    idle(20);
                }
            }
        }
    }

    /**
     * The do-while idles at least once, even for 0 ms. Each pass advances the looper's clock by 10
     * ms and sleeps 10 ms of real time so other threads can post.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Turns parsed JSON into plain Java recursively: objects become HashMaps, arrays become
     * ArrayLists and JSONObject.NULL becomes null, while strings, numbers and booleans pass
     * through. So [1, {"a": null}] gives [1, {a=null}].
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static final class Reply implements MethodChannel.Result {
        private final String method;
        boolean done;

        Reply(String method) {
            this.method = method;
        }

        @Override
        public void success(Object result) {
            System.out.println("reply " + method + ": " + result);
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("error " + method + ": " + code + ", " + message + ", " + details);
            done = true;
        }

        @Override
        public void notImplemented() {
            System.out.println("notImplemented " + method);
            done = true;
        }
    }

    private static final class Sink implements EventChannel.EventSink {
        private final String stream;

        Sink(String stream) {
            this.stream = stream;
        }

        @Override
        public void success(Object event) {
            System.out.println("event " + stream + ": " + event);
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("event error " + stream + ": " + code + ", " + message);
        }

        @Override
        public void endOfStream() {
            System.out.println("end " + stream);
        }
    }
}
