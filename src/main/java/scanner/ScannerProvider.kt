/*
 * Keeps one JunkScanner for the process, built lazily and guarded by the object's lock so init and
 * getScanner never see a half-set field.
 */
package scanner

import android.content.Context
import app.armor.JunkScanner

/** Hands out the app's one JunkScanner, made on the first init from the application context. */
object ScannerProvider {
    private var scanner: JunkScanner? = null

    /** Makes the scanner unless one exists for this application; the activity and the auto-optimize worker both call it. */
    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // Repeat calls from any component of the same app reuse the scanner; only a different
        // application context replaces it.
        if (scanner?.context != context.applicationContext) scanner = JunkScanner(context.applicationContext)
    }

    @JvmStatic
    @Synchronized
    fun getScanner(): JunkScanner = scanner ?: throw IllegalStateException("ScannerProvider.init has not been called")
}
