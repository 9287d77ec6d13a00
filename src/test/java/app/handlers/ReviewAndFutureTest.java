/*
 * Checks two completion callbacks reached through DispatchHandler. The first is the Q3.b_2
 * handler, which keeps ReviewInfo only from a successful w3.f_2 and replies with the success flag.
 * The second links a CompletableDeferred to a u.h_2 future, so completion, failure and
 * cancellation each reach the future.
 */
package app.handlers;

import static org.junit.Assert.*;

import com.example.armorcore.Dart;
import com.google.android.play.core.review.ReviewInfo;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewAndFutureTest {
    @Test
    public void reviewInfoIsStoredOnlyWhenTheFlowSucceeds() {
        ReviewInfo info = new ReviewInfo();
        Q3.b_2 plugin = new Q3.b_2();
        Dart.Reply ok = new Dart.Reply();
        // A successful result stores the same ReviewInfo in plugin.t and replies true.
        new DispatchHandler(plugin, 0, ok).onComplete(new w3.f_2(true, info));
        assertSame(info, plugin.t);
        assertEquals(true, ok.value);

        Q3.b_2 other = new Q3.b_2();
        Dart.Reply failed = new Dart.Reply();
        // A failed result leaves t null and replies false, even though it carries an info object.
        new DispatchHandler(other, 0, failed).onComplete(new w3.f_2(false, info));
        assertNull(other.t);
        assertEquals(false, failed.value);
    }

    @Test
    public void completerHearsHowTheJobEnds() throws Exception {
        CompletableDeferred<Object> done = CompletableDeferredKt.CompletableDeferred(null);
        u.h_2 completer = new u.h_2();
        // Calling a returns the tag given to the handler and registers the link; the future stays
        // pending until the deferred completes.
        assertEquals("tag", new DispatchHandler(done, 0, "tag").a(completer));
        assertFalse(completer.future.isDone());
        done.complete("value");
        assertEquals("value", completer.future.get());

        CompletableDeferred<Object> failing = CompletableDeferredKt.CompletableDeferred(null);
        u.h_2 failed = new u.h_2();
        new DispatchHandler(failing, 0, null).a(failed);
        // The failure shows up as an ExecutionException whose cause carries the original message
        // "boom".
        failing.completeExceptionally(new IOException("boom"));
        try {
            failed.future.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("boom", e.getCause().getMessage());
        }

        CompletableDeferred<Object> cancelled = CompletableDeferredKt.CompletableDeferred(null);
        u.h_2 stopped = new u.h_2();
        new DispatchHandler(cancelled, 0, null).a(stopped);
        // Cancelling the deferred, here with a null cause, cancels the future.
        cancelled.cancel((CancellationException) null);
        assertTrue(stopped.future.isCancelled());
    }
}
