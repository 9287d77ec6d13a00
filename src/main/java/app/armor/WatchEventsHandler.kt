package app.armor

import com.example.armorcore.MainActivity
import io.flutter.plugin.common.EventChannel

class WatchEventsHandler(
    private val activity: MainActivity,
    private val argument: String,
    private val eventSink: EventChannel.EventSink,
) {
    /**
     * Suspends until streamWhatsAppMedia returns. Events go through eventSink, not through a
     * return value.
     */
    suspend fun run() {
        activity.streamWhatsAppMedia(argument, eventSink)
    }
}
