/*
 * Starts a watcher coroutine for a Flutter event stream, chosen by a "type" argument. onListen
 * launches WatchEventsHandler on the IO dispatcher and keeps its Job. onCancel cancels that Job.
 * The events sink is handed straight to the coroutine, which produces the stream.
 */
package app.armor;

import com.example.armorcore.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class TypedStreamHandler implements EventChannel.StreamHandler {
    public Job subscription;
    public final MainActivity activity;

    public TypedStreamHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override 
    public void onListen(Object arguments, EventChannel.EventSink events) {
        String type;
        // If the arguments are not a map, or "type" is missing or not a string, onListen returns.
        // No coroutine starts and no event or error is sent.
        if (!(arguments instanceof Map)) {
            return;
        }
        Map args = (Map) arguments;
        Object typeArgument = args.get("type");
        if (typeArgument instanceof String) {
            type = (String) typeArgument;
        } else {
            type = null;
        }
        if (type == null) {
            return;
        }
        // Each listen builds its own scope on the IO dispatcher. Only the returned Job is kept, so
        // cancelling it is the way to stop the watcher.
        this.subscription = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WatchEventsHandler(this.activity, type, events, null));
    }

    @Override 
    public void onCancel(Object obj) {
        Job job = this.subscription;
        // If nothing was launched, the Job is null and cancel does nothing.
        if (job != null) {
            job.cancel(null);
        }
    }
}
