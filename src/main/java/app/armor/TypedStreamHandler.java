package app.armor;

import com.example.armorcore.MainActivity;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import s4.D_2;
import s4.c0_2;
import s4.w_2;
import s4.z_2;

/**
 * Each listen starts a job keyed by the "type" argument that feeds events to the sink until it is
 * cancelled.
 */
public final class TypedStreamHandler implements EventChannel.StreamHandler {
    public z_2 subscription;
    public final MainActivity this$0;

    public TypedStreamHandler(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    @Override 
    public void onListen(Object arguments, EventChannel.EventSink events) {
        String type;
        // Arguments other than a map holding a String "type" are ignored, and nothing reaches the
        // sink.
        if (!(arguments instanceof Map)) {
            return;
        }
        Object obj = arguments;
        Map args = obj instanceof Map ? (Map) obj : null;
        if (args == null) {
            return;
        }
        Object obj2 = args.get("type");
        if (obj2 instanceof String) {
            type = (String) obj2;
        } else {
            type = null;
        }
        if (type == null) {
            return;
        }
        // Only the latest job is kept, and onCancel cancels just that one.
        this.subscription = w_2.k(w_2.a(D_2.b), new WatchEventsHandler(this.this$0, type, events, null));
    }

    @Override 
    public void onCancel(Object obj) {
        c0_2 job = this.subscription;
        // Null if onListen never started a job.
        if (job != null) {
            job.b(null);
        }
    }
}
