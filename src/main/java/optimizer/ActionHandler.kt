/*
 * Wraps CacheListHandler's suspending run as the two-argument function a coroutine launch invokes,
 * so launching it starts that body under the launch's own completion.
 */
package optimizer

import app.armor.CacheListHandler
import com.example.armorcore.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The launch block of getInstalledApps: launching it runs CacheListHandler's body in the new
 * coroutine. completion is the slot of a coroutine block's constructor; the launch gives its own.
 */
class ActionHandler(activity: MainActivity, result: MethodChannel.Result, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    private val body = CacheListHandler(activity, result)

    /**
     * The scope argument is ignored; the cast assumes the launch passes a Continuation<Unit>, and
     * the call returns run's value or the suspension marker.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        body::run.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
