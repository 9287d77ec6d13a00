/*
 * Tests the media event channel, which streams WhatsApp files of one type to a listener, plus the
 * video thumbnail call. listen waits until the stream handler's subscription finishes, so the
 * sink's events are complete before the assertions run. A cancel from the channel, or from inside
 * a sink callback, stops the scan.
 */
package app.armor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.example.armorcore.Dart;
import io.flutter.plugin.common.EventChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    static final String M = "com.example.armorcore/media";

    static File root() throws Exception {
        File r = Files.createTempDirectory("p").toFile();
        ShadowEnvironment.setExternalStorageDirectory(r.toPath());
        return r;
    }

    /**
     * Each file's content is its own relative path, so files have distinct, non-zero sizes.
     */
    static File put(File r, String p) throws Exception {
        File f = new File(r, p);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), p.getBytes());
        return f;
    }

    static TypedStreamHandler h(Dart d) {
        return (TypedStreamHandler) d.messenger.streamHandlers.get(M);
    }

    static void listen(Dart d, Object a, EventChannel.EventSink s) {
        d.messenger.listen(M, a, s);
        // Blocks until the handler's current subscription has completed, waiting up to 9 seconds.
        Dart.idleUntil(() -> h(d).subscription.isCompleted(), 9000);
    }

    @Test
    public void streamsEachTypesMediaFiles() throws Exception {
        File r = root();
        // Images and audio sit under the Android/media tree, while the video sits under the
        // top-level WhatsApp folder, so both roots must be scanned.
        String w = "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp ";
        put(r, w + "Images/a.jpg");
        put(r, w + "Images/Sent/b.jpg");
        put(r, w + "Images/.nomedia");
        put(r, w + "Voice Notes/1/c.opus");
        put(r, w + "Audio/d.mp3");
        File v = put(r, "WhatsApp/Media/WhatsApp Video/e.mp4");
        Dart d = new Dart();
        // Each entry is a type followed by the names it must stream: the nested Sent and numbered
        // Voice Notes folders are included, .nomedia is not, and the count check rules out
        // duplicates.
        for (String t : new String[] {"images a.jpg b.jpg", "audio c.opus d.mp3", "videos e.mp4"}) {
            List<String> x = new ArrayList<>(Arrays.asList(t.split(" ")));
            Dart.Sink s = new Dart.Sink();
            listen(d, Dart.map("type", x.remove(0)), s);
            Set<Object> n = new HashSet<>();
            for (Object e : s.events) n.add(((Map) e).get("name"));
            assertEquals(new HashSet<>(x), n);
            assertEquals(x.size(), s.events.size());
        }
        Dart.Sink s = new Dart.Sink();
        listen(d, Dart.map("type", "videos"), s);
        assertEquals(Dart.map("path", v.getAbsolutePath(), "name", "e.mp4", "size", v.length(),
                "modified", v.lastModified()), s.events.get(0));
    }

    @Test
    public void badListenSendsNothingAndCancelStops() throws Exception {
        File r = root();
        for (int i = 0; i < 3; i++) put(r, "WhatsApp/Media/WhatsApp Images/" + i);
        Dart d = new Dart();
        Dart.Sink s = new Dart.Sink();
        // A null argument, a bare string and a non-string type are all rejected without starting a
        // scan, so no subscription is recorded.
        for (Object a : new Object[] {null, "images", Dart.map("type", 1)}) d.messenger.listen(M, a, s);
        assertNull(h(d).subscription);
        d.messenger.cancel(M, null);
        listen(d, Dart.map("type", "gifs"), s);
        assertTrue(s.events.isEmpty());
        List<Object> ev = new ArrayList<>();
        // This sink cancels on its first event; of the three images only one is delivered, and the
        // subscription ends cancelled.
        listen(d, Dart.map("type", "images"), new EventChannel.EventSink() {
            public void success(Object e) {
                ev.add(e);
                d.messenger.cancel(M, null);
            }
            public void error(String c, String m, Object o) {}
            public void endOfStream() {}
        });
        assertEquals(1, ev.size());
        assertTrue(h(d).subscription.isCancelled());
    }

    @Test
    public void thumbnailIsJpegOrFails() throws Exception {
        File r = root();
        String p = put(r, "v.mp4").getPath(), t = r + "/t/u/v.jpg";
        // Registers metadata for the fake video and a 64x48 frame, so the retriever can produce a
        // bitmap.
        ShadowMediaMetadataRetriever.addMetadata(p, 18, "64");
        ShadowMediaMetadataRetriever.addMetadata(p, 19, "48");
        ShadowMediaMetadataRetriever.addMetadata(p, 9, "2000");
        ShadowMediaMetadataRetriever.addFrame(p, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Dart d = new Dart();
        // The thumbnail is written to a path whose t/u folders do not exist yet, and the reply
        // returns that path.
        assertEquals(t, d.call("thumbnail", "generateThumbnail", Dart.map("videoPath", p, "thumbnailPath", t)).value);
        byte[] b = Files.readAllBytes(new File(t).toPath());
        // 0xFFD8 is the JPEG start-of-image marker, so the output is JPEG encoded.
        assertEquals(0xFFD8, (b[0] & 255) << 8 | b[1] & 255);
        assertEquals("VIDEO_THUMBNAIL_FAILED", d.call("thumbnail", "generateThumbnail",
                Dart.map("videoPath", r + "/x.mp4", "thumbnailPath", t)).code);
        // A missing video gives VIDEO_THUMBNAIL_FAILED, while a missing thumbnailPath is rejected
        // as INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", d.call("thumbnail", "generateThumbnail", Dart.map("videoPath", p)).code);
    }
}
