package app.armor

import com.example.armorcore.MainActivity
import io.flutter.plugin.common.EventChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class WatchEventsHandler(
    private val activity: MainActivity,
    private val argument: String,
    private val eventSink: EventChannel.EventSink,
) : (Any?, Any?) -> Any? {
    /** The launch-block form (TypedStreamHandler); the launch gives its own completion. */
    constructor(activity: MainActivity, argument: String, eventSink: EventChannel.EventSink, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(activity, argument, eventSink)

    /** As a launch block: runs run() in the launched coroutine. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? = this::run.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    /**
     * Suspends until streamWhatsAppMedia returns. Events go through eventSink, not through a
     * return value.
     */
    suspend fun run() {
        activity.streamWhatsAppMedia(argument, eventSink)
    }
}
