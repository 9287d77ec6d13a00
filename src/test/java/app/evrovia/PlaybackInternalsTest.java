/*
 * Runs two runnables directly, with no player or event loop behind them. In the first test,
 * ActionRunnable forwards an event to a listener, then updates the period tracker inside an
 * AnalyticsCollector. In the second, TaskRunnable releases an AudioTrack and its handle, posts a
 * callback, and shuts down SharedExecutor once its pending count runs out. The last constructor
 * argument selects what each runnable does (1 or 11 here).
 */
package app.evrovia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.*;
import app.analytics.AnalyticsCollector;
import app.collect.ListBuilder;
import app.events.EventData;
import app.player.*;
import app.source.*;
import app.work.TaskRunnable;
import audio.*;
import events.ResourceHandle;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sync.ReleasableHandle;

@RunWith(RobolectricTestRunner.class)
public class PlaybackInternalsTest {
    @Test
    public void eventAndPeriodQueue() {
        PeriodId a = new PeriodId("a"), b = new PeriodId("b"), c = new PeriodId("c");
        var e = new EventData();
        List<Object> seen = new ArrayList<>();
        // With selector 1 the listener gets the target's index (3), its period id and the event
        // data, in that order.
        new ActionRunnable(new DispatchTarget(3, b), (SourceEventListener) (i, p, d) -> seen.addAll(List.of(i, p, d)), e, 1).run();
        assertEquals(List.of(3, b, e), seen);

        var pl = new SimplePlayer();
        pl.currentPeriodUid = "b";
        var core = new PlayerCore(new AnalyticsCollector(pl));
        var t = core.analyticsCollector.periodTracker;
        // With selector 11 the list becomes the tracked periods. Its first element sets
        // firstPeriod and the extra argument c sets lastPeriod. currentPeriod resolves to b
        // because the player's currentPeriodUid is "b".
        new ActionRunnable(core, new ListBuilder().add(a).add(b), c, 11).run();
        assertEquals(List.of(List.of(a, b), a, c, b), List.of(t.periods, t.firstPeriod, t.lastPeriod, t.currentPeriod));
        // An empty list clears the periods, but first, last and current keep their earlier values
        // even though null is passed.
        new ActionRunnable(core, new ListBuilder(), null, 11).run();
        assertEquals(List.of(List.of(), a, c, b), List.of(t.periods, t.firstPeriod, t.lastPeriod, t.currentPeriod));
    }

    @Test
    public void audioRelease() throws Exception {
        var ex = Executors.newSingleThreadExecutor();
        SharedExecutor.executor = ex;
        // A pending count of 2 means the first run leaves the executor alive; only the second run
        // shuts it down and clears the static field.
        SharedExecutor.pendingCount = 2;
        var h = new ResourceHandle();
        List<Object> told = new ArrayList<>();
        CancelableCallback cb = told::add;
        // The thread quits before the handler is used, so anything posted to dh is never run. The
        // only notice of h therefore arrives through the main-looper handler.
        var d = new HandlerThread("d");
        d.start();
        var dh = new Handler(d.getLooper());
        d.quit();
        d.join();
        var r = new ReleasableHandle();
        var at = new AudioTrack.Builder().build();
        new TaskRunnable(at, h, new Handler(Looper.getMainLooper()), cb, r, 5).run();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, at.getState());
        assertTrue(r.isReleased());
        assertFalse(ex.isShutdown());
        new TaskRunnable(new AudioTrack.Builder().build(), h, dh, cb, new ReleasableHandle(), 5).run();
        assertTrue(ex.isShutdown());
        assertNull(SharedExecutor.executor);
        // The callback was posted to the main looper; nothing reaches told until that looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(h), told);
    }
}
