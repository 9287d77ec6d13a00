/*
 * Runs ActionRunnable and TaskRunnable with different kind numbers and checks that each reaches
 * its target: the emoji font loader, a view transition end, transition callback requests, a key
 * event, and WebView client messages. The recording BinaryMessenger keeps every outgoing message
 * in toDart in send order, so method names and arguments are read back from it.
 */
package app.evrovia;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.*;
import app.common.LoadResultCallback;
import app.emoji.EmojiConfigLoader;
import app.work.TaskRunnable;
import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientImpl;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the loader may report from the executor's thread.
     */
    final List<Object> heard = Collections.synchronizedList(new ArrayList<>());
    final LoadResultCallback callback = new LoadResultCallback() {
        public void onLoaded(Object metadata) {
            heard.add(metadata);
        }

        public void onFailed(Throwable error) {
            heard.add(error.getMessage());
        }
    };

    /** A font provider that names font file 42 for the emoji font query. */
    public static class Fonts extends FileProvider {
        /**
         * Answers the font query with one row naming file 42 only when the first selection
         * argument is the emoji font name; other queries get an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "file_id"});
            if (args[0].equals("emojicompat-emoji-font")) {
                cursor.addRow(new Object[] {1, 42});
            }
            return cursor;
        }
    }

    ThreadPoolExecutor pool() {
        return new ThreadPoolExecutor(1, 1, 0, SECONDS, new LinkedBlockingQueue<>());
    }

    @Test
    public void emojiConfigLoadsOnTheGivenExecutorOrFails() throws Exception {
        ThreadPoolExecutor unused = pool();
        new ActionRunnable(new EmojiConfigLoader(ctx), callback, unused, 2).run();
        // Without a font provider the loader fails, shuts the pool down, and reports the message
        // through onFailed.
        assertTrue(unused.isShutdown());
        assertEquals(List.of("EmojiCompat font provider not available on this device."), heard);

        heard.clear();
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = "fonts";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // With a system-flagged provider resolving the emoji font intent, and file 42 backed by
        // the bytes 1 and 2, the load succeeds.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        Robolectric.setupContentProvider(Fonts.class, "fonts");
        shadowOf(ctx.getContentResolver()).registerInputStream(Uri.parse("content://fonts/file/42"), new ByteArrayInputStream(new byte[] {1, 2}));
        ThreadPoolExecutor used = pool();
        new ActionRunnable(new EmojiConfigLoader(ctx), callback, used, 2).run();
        // The loader runs exactly one task on the given pool, shuts it down afterwards, and hands
        // the font bytes to onLoaded as a ByteBuffer.
        assertTrue(used.awaitTermination(5, SECONDS));
        assertEquals(1, used.getCompletedTaskCount());
        assertEquals(List.of(ByteBuffer.wrap(new byte[] {1, 2})), heard);
    }

    @Test
    public void uiCallbacksReachTheirTargets() {
        FrameLayout group = new FrameLayout(ctx);
        View child = new View(ctx);
        group.addView(child);
        // startViewTransition before removeView leaves the removal in a transition state that kind
        // 3 is run against; the effect's operation then receives the effect itself.
        group.startViewTransition(child);
        group.removeView(child);
        List<e_2> ended = new ArrayList<>();
        e_2 effect = new e_2(new e_2.Operation(ended::add));
        new ActionRunnable(group, child, effect, 3).run();
        assertEquals(List.of(effect), ended);

        G_2 in = new G_2(null);
        G_2 out = new G_2(null);
        // Kind 4 runs once with each n_2 flag; together the runs leave one enter-transition
        // callback request on each of in and out.
        new ActionRunnable(new C0_2(in), new C0_2(out), new n_2(true), 4).run();
        new ActionRunnable(new C0_2(in), new C0_2(out), new n_2(false), 4).run();
        assertEquals(1, out.enterTransitionCallbackRequests);
        assertEquals(1, in.enterTransitionCallbackRequests);

        BinaryMessenger dart = new BinaryMessenger();
        // Kind 6 sends key pair 7/9 for a key-up event; the first message's arguments carry them
        // as longs with type up.
        new ActionRunnable(new KeyEmbedderResponder(dart), new KeyboardMap.KeyPair(7, 9), new KeyEvent(KeyEvent.ACTION_UP, 29), 6).run();
        Map<?, ?> key = (Map<?, ?>) dart.toDart.get(0)[2];
        assertEquals(List.of(7L, 9L, "up"), List.of(key.get("physicalKey"), key.get("logicalKey"), key.get("type")));

        MethodChannel channel = new MethodChannel(dart, "webview");
        WebViewClientCompatImpl compat = new WebViewClientCompatImpl(channel);
        WebViewClientImpl impl = new WebViewClientImpl(channel);
        WebView view = new WebView(ctx);
        // Kinds 7 and 8 go to the compat client and 9 and 10 to the plain one, each sending one
        // message.
        for (int kind = 7; kind <= 10; kind++) {
            new ActionRunnable(kind < 9 ? compat : impl, view, null, kind).run();
        }
        for (int kind = 1; kind <= 4; kind++) {
            // TaskRunnable kinds 1 and 2 use compat and 3 and 4 use impl; kinds 1 and 4 pass null
            // as the fourth argument.
            new TaskRunnable((Object) (kind < 3 ? compat : impl), "second", view, kind % 3 == 1 ? null : "fourth", "fifth", kind).run();
        }
        List<Object> methods = new ArrayList<>();
        for (Object[] call : dart.toDart.subList(1, 9)) {
            methods.add(call[1]);
        }
        assertEquals(List.of("onReceivedClientCertRequest", "requestLoading", "requestLoading", "onReceivedClientCertRequest",
                "onReceivedHttpAuthRequest", "onReceivedLoginRequest", "onReceivedLoginRequest", "onReceivedHttpAuthRequest"), methods);
        // Message 6 is TaskRunnable kind 2 on compat and message 8 is kind 4 on impl, so these
        // lists pin how each forwards its arguments.
        assertEquals(Arrays.asList(compat, view, "second", "fourth", "fifth"), dart.toDart.get(6)[2]);
        assertEquals(Arrays.asList(impl, view, null, "second", "fifth"), dart.toDart.get(8)[2]);
    }
}
