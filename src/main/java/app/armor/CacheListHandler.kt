package app.armor

import android.content.Context
import com.example.armorcore.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The list is built on the caller's dispatcher. Only delivery of the result moves to Main.
 */
class CacheListHandler(private val activity: MainActivity, private val result: MethodChannel.Result) {
    suspend fun run() {
        try {
            val context: Context = activity.applicationContext
            val list = activity.getInstalledAppsList(context)
            // Channel results must be delivered on the main thread.
            withContext(Dispatchers.Main, AppListSuccessCoroutine(result, ArrayList(list), null) as suspend CoroutineScope.() -> Unit)
        } catch (e: Exception) {
            // Failures reach Dart as code ERROR, with the exception message in the message.
            withContext(Dispatchers.Main, AppListErrorCoroutine(result, e, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
