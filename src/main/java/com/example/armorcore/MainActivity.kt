/*
 * Hosts the Flutter engine and is the native end of its channels: one method channel dispatched
 * through DispatchHandler, two event channels for battery and media, and a thumbnail channel
 * handled inline. Calls that need a system screen keep their pending MethodChannel.Result in a
 * field and answer it from the matching callback, using request code 1001 or 1002. The companion
 * object holds the helpers those handlers call: device, storage, network and app queries, the
 * speed test progress path, and a resumable media stream. That stream pushes one file map per
 * event to Dart on the main thread.
 */
package com.example.armorcore

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.MediaStore
import android.util.Base64

import app.armor.BatteryStreamHandler
import app.armor.MainActivityContinuation
import app.armor.TypedStreamHandler
import app.armor.VideoThumbnailTask
import app.evrovia.ActionRunnable
import app.handlers.DispatchHandler

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Inet4Address
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import scanner.ScannerProvider

/**
 * The Flutter host: registers the channels the Dart side talks through and holds what their
 * handlers call back into. Replies that wait on the system (the location permission, an
 * uninstall) are answered when its result comes back.
 */
class MainActivity : FlutterActivity() {

    /** The requestLocationPermission reply, answered by the result of permission request 1001. */
    var fallbackResult: MethodChannel.Result? = null

    /** The uninstallApp reply, answered by the result of activity request 1002. */
    private var uninstallResult: MethodChannel.Result? = null

    /** Runs the Wi-Fi device scans off the main thread. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // init runs before any channel is registered, so it happens before any Dart call can
        // arrive through them.
        ScannerProvider.init(applicationContext)

        val channel = MethodChannel(messenger, "com.example.armorcore/channel")
        // DispatchHandler receives this activity and the very channel it is registered on.
        channel.setMethodCallHandler(DispatchHandler(this, 0, channel))
        EventChannel(messenger, "com.example.armorcore/battery").setStreamHandler(BatteryStreamHandler(this))
        EventChannel(messenger, "com.example.armorcore/media").setStreamHandler(TypedStreamHandler(this))
        MethodChannel(messenger, "com.example.armorcore/thumbnail").setMethodCallHandler { call, result ->
            val videoPath = call.argument<String>("videoPath")
            val thumbnailPath = call.argument<String>("thumbnailPath")
            when {
                call.method != "generateThumbnail" -> result.notImplemented()
                // Both arguments must be present. A missing one is answered with INVALID_ARGUMENT,
                // and nothing is launched.
                videoPath == null || thumbnailPath == null ->
                    result.error("INVALID_ARGUMENT", "videoPath and thumbnailPath required", null)
                else -> CoroutineScope(Dispatchers.IO).launch {
                    VideoThumbnailTask(thumbnailPath, videoPath, result).run()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // Only the first grant result decides. An empty array, which Android delivers when the
            // request is interrupted, counts as denied.
            fallbackResult?.success(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            // Clearing the field ensures that a later callback cannot answer the same Result a
            // second time.
            fallbackResult = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            // Android sends a real result code only because EXTRA_RETURN_RESULT was set on the
            // intent. Any code other than RESULT_OK, a cancelled dialog included, answers false.
            uninstallResult?.success(resultCode == RESULT_OK)
            uninstallResult = null
        }
    }

    override fun onDestroy() {
        // shutdown lets an already queued scan finish but refuses any new ones.
        executor.shutdown()
        super.onDestroy()
    }

    /** Asks the system to uninstall packageName; result gets true when it was removed. */
    fun uninstallPackage(result: MethodChannel.Result, packageName: String) {
        try {
            val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:$packageName"))
                .putExtra(Intent.EXTRA_RETURN_RESULT, true)
            // The result is stored before the activity starts so that onActivityResult can find
            // it. If the start fails, the field is cleared and UNINSTALL_ERROR is sent instead.
            uninstallResult = result
            startActivityForResult(intent, 1002)
        } catch (e: Exception) {
            uninstallResult = null
            result.error("UNINSTALL_ERROR", "Failed to start uninstall", e.localizedMessage)
        }
    }

    /** The first three parts of this device's IPv4 address with the trailing dot, e.g. "192.168.1.". */
    fun getSubnetPrefix(): String {
        val address = localIpv4(applicationContext)?.hostAddress
            ?: throw IllegalStateException("No IPv4 address on the active network")
        // Keeps everything up to the last dot, so a.b.c.d gives a.b.c. plus the dot. With no IPv4
        // address the method throws rather than returning an empty prefix.
        return address.substringBeforeLast('.') + "."
    }

    fun getDeviceInfo(): Map<String, Any?> {
        val memory = ActivityManager.MemoryInfo()
        (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        return mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "hardware" to Build.HARDWARE,
            "androidVersion" to Build.VERSION.RELEASE,
            "sdkInt" to Build.VERSION.SDK_INT,
            "totalRam" to memory.totalMem,
            "availableRam" to memory.availMem,
        )
    }

    /** The apps the user installed (system apps left out), each as appMap gives it. */
    fun getInstalledAppsList(context: Context): List<Map<String, Any?>> {
        val pm = context.packageManager
        return pm.getInstalledPackages(0)
            .filter { (it.applicationInfo?.flags ?: ApplicationInfo.FLAG_SYSTEM) and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { appMap(pm, it) }
    }

    /** appMap of packageName plus its SDK levels, data folder, installer and requested permissions; null if not installed. */
    fun getAppDetails(context: Context, packageName: String): Map<String, Any?>? {
        val pm = context.packageManager
        val info = try {
            pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        } catch (_: PackageManager.NameNotFoundException) {
            return null
        }
        // Once the package is found, applicationInfo is taken as present, and the !! throws if it
        // is not.
        val app = info.applicationInfo!!
        return appMap(pm, info) + mapOf(
            "targetSdk" to app.targetSdkVersion,
            "minSdk" to if (Build.VERSION.SDK_INT >= 24) app.minSdkVersion else null,
            "dataDir" to app.dataDir,
            "installer" to installerOf(pm, packageName),
            "enabled" to app.enabled,
            "permissions" to (info.requestedPermissions?.toList() ?: emptyList()),
        )
    }

    /** Deletes file's row, and with it the file, from the media store; false when nothing was deleted. */
    fun deleteMediaFile(file: File): Boolean = try {
        // Matches the media store row whose _data column equals the absolute path. The count of
        // deleted rows decides the answer, and any exception, for example a security error, gives
        // false.
        contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data = ?", arrayOf(file.absolutePath)) > 0
    } catch (_: Exception) {
        false
    }

    /** Sends each media file of type to sink; see the static form, which does the work. */
    suspend fun streamWhatsAppMedia(type: String, sink: EventChannel.EventSink) {
        // Hands this call's continuation to the static state machine. That machine either finishes
        // without suspending or returns COROUTINE_SUSPENDED, which suspends the call here until it
        // resumes.
        suspendCoroutineUninterceptedOrReturn<Any?> { streamWhatsAppMedia(this, type, sink, it) }
    }

    companion object {
        // Outside addresses, settings so that runs and tests can point them at this machine.
        @JvmField var pingHost = "8.8.8.8"
        @JvmField var speedProbeHost = "8.8.8.8"
        @JvmField var speedDownloadUrl = "https://mirror.mia.velocihost.net/speedtest/50MB.bin"
        @JvmField var speedUploadUrl = "https://postman-echo.com/post"
        // The kernel ARP table the device scan reads below SDK 29, a setting so that tests can point it at a file.
        @JvmField var arpTable = "/proc/net/arp"

        /**
         * Installer package names that isTrustedInstaller accepts. Any other installer, a null one
         * included, makes an app count as sideloaded.
         */
        private val trustedInstallers = setOf(
            "com.android.vending",
            "com.google.android.feedback",
            "com.sec.android.app.samsungapps",
            "com.huawei.appmarket",
            "com.amazon.venezia",
        )

        /** Media subfolder name endings for each stream type. */
        private val mediaFolderEndings = mapOf(
            "images" to listOf("Images"),
            "videos" to listOf("Video"),
            "audio" to listOf("Audio", "Voice Notes"),
            "documents" to listOf("Documents"),
            "statuses" to listOf(".Statuses"),
        )

        /** Runs the speed test (ActionRunnable kind 12) on its own thread; it replies through the main looper. */
        fun runInBackground(channel: MethodChannel, result: MethodChannel.Result) {
            // Each call starts a new Thread, so requesting the test twice runs two tests side by
            // side.
            Thread(ActionRunnable(Handler(Looper.getMainLooper()), channel, result, 12)).start()
        }

        /**
         * Posts one speed-test progress call "onSpeedUpdate" toward Dart on handler. absent marks
         * the figures not measured in this update (4 ping, 8 download, 16 upload); they are left
         * out of the map.
         */
        @JvmStatic
        fun postSpeedUpdate(handler: Handler, channel: MethodChannel, ping: Long?, download: Double?, upload: Double?, absent: Int) {
            val update = HashMap<String, Any?>()
            // absent is a bit mask. For example, absent = 8 or 16 = 24 sends only ping, while 0
            // sends all three, and null figures are still sent as null values.
            if (absent and 4 == 0) update["ping"] = ping
            if (absent and 8 == 0) update["download"] = download
            if (absent and 16 == 0) update["upload"] = upload
            // The map is built on the caller's thread, and only the invokeMethod call is posted.
            // Flutter channel calls belong on the platform thread, which is why handler is used.
            handler.post { channel.invokeMethod("onSpeedUpdate", update) }
        }

        /** True when the installer is a known app store. */
        @Suppress("UNUSED_PARAMETER")
        fun isTrustedInstaller(installer: String?, packageName: String): Boolean = installer in trustedInstallers

        fun drawableToBitmap(drawable: Drawable): Bitmap {
            // A BitmapDrawable's own bitmap is returned as it is, the same object and not a copy.
            // Every other drawable is drawn into a new ARGB_8888 bitmap.
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth.coerceAtLeast(1),
                drawable.intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /** Bytes of the internal storage: total, free and used. */
        @Suppress("UNUSED_PARAMETER")
        fun getStorageInfo(context: Context): Map<String, Long> {
            val stat = StatFs(Environment.getDataDirectory().path)
            // For example, 1,000,000 blocks of 4096 bytes give a total of 4,096,000,000.
            // availableBlocksLong counts only the space apps can use, so used also includes space
            // the system reserves.
            val total = stat.blockCountLong * stat.blockSizeLong
            val free = stat.availableBlocksLong * stat.blockSizeLong
            return mapOf("total" to total, "free" to free, "used" to total - free)
        }

        /** Whether a network is active, its kind (wifi, mobile, ethernet, other, none), IPv4 address and Wi-Fi name. */
        fun getNetworkInfo(context: Context): Map<String, Any?> {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, or no capabilities for it, caps is null and the kind
            // reported is none.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            val type = when {
                caps == null -> "none"
                // The order of checks reports wifi when a network has both the Wi-Fi and the
                // cellular transport.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
            // The name reads "<unknown ssid>" without the location permission.
            val ssid = if (type == "wifi") {
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ssid?.trim('"')
            } else null
            return mapOf(
                "isConnected" to (caps != null),
                "type" to type,
                "ipAddress" to localIpv4(context)?.hostAddress,
                "ssid" to ssid,
            )
        }

        /** Package names of the non-system apps that no trusted installer put on the device. */
        fun getSideloadedPackages(context: Context): List<String> {
            val pm = context.packageManager
            // Uses the same FLAG_SYSTEM test as getInstalledAppsList, but reads the list through
            // getInstalledApplications.
            return pm.getInstalledApplications(0)
                .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                .map { it.packageName }
                .filter { !isTrustedInstaller(installerOf(pm, it), it) }
        }

        /**
         * The body of streamWhatsAppMedia as a state machine: label 0 starts, label 1 follows a
         * send. Its locals live in the MainActivityContinuation: L$0 the sink, L$1 the matching
         * folders, L$2 their iterator, L$3 the iterator of the current folder's files. Each file of
         * those folders goes to the sink as {path, name, size, modified} on the main thread; a
         * cancelled job stops at the next send.
         */
        @JvmStatic
        fun streamWhatsAppMedia(activity: MainActivity, type: String?, sink: EventChannel.EventSink?, continuation: Continuation<Any?>): Any? {
            val resumed = continuation as? MainActivityContinuation
            // A set sign bit in label marks a MainActivityContinuation that this function is
            // resuming, and clearing the bit restores the saved label. Any other continuation,
            // including the caller's on first entry, is wrapped in a new MainActivityContinuation.
            val cont = if (resumed != null && resumed.label and Int.MIN_VALUE != 0) {
                resumed.apply { label -= Int.MIN_VALUE }
            } else {
                MainActivityContinuation(activity, continuation)
            }
            // On the first pass the sink, the folder list and its iterator are saved in the
            // continuation. A later resume therefore continues with the same folders instead of
            // listing them again.
            if (cont.label == 0) {
                val folders = mediaFolders(type.orEmpty())
                cont.`L$0` = sink
                cont.`L$1` = folders
                cont.`L$2` = folders.iterator()
            } else {
                // After a resume, cont.result, the outcome of the send that suspended, goes to
                // f2.B_2.E before the loop continues.
                f2.B_2.E(cont.result)
            }
            // out and folders are read back from the continuation, so the same code serves both a
            // first entry and a resume. files stays in L$3, so a resumed pass picks up in the
            // middle of a folder.
            val out = cont.`L$0`
            val folders = cont.`L$2`
            while (true) {
                val files = cont.`L$3`
                // A missing or exhausted file iterator moves on to the next folder. With no
                // folders left, the stream ends by returning Unit.
                if (files == null || !files.hasNext()) {
                    if (!folders.hasNext()) return Unit
                    // walk goes through subfolders top-down and skips .nomedia marker files. The
                    // lazy sequence's iterator is kept, so files are read one at a time as they
                    // are sent.
                    cont.`L$3` = (folders.next() as File).walk().filter { it.isFile && it.name != ".nomedia" }.iterator()
                    continue
                }
                val file = files.next() as File
                val event = mapOf(
                    "path" to file.absolutePath,
                    "name" to file.name,
                    "size" to file.length(),
                    "modified" to file.lastModified(),
                )
                // label is set to 1 before the send, so a resume after suspension takes the resume
                // branch rather than starting over.
                cont.label = 1
                // Each event is delivered on Dispatchers.Main because an EventSink has to be
                // called from the main thread. The loop waits for that send before it reads the
                // next file.
                val send: suspend () -> Any? = { withContext(Dispatchers.Main) { out.success(event) } }
                // If the send suspends, COROUTINE_SUSPENDED is passed up and cont later re-enters
                // this function. Otherwise the loop goes straight on to the next file.
                if (send.startCoroutineUninterceptedOrReturn(cont) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        }

        /**
         * The folders of type under external storage: in every Media folder of the apps'
         * Android/media/<package>/<app> folders and of the older top-level <app> folders, the
         * subfolders whose names end as the type needs.
         */
        private fun mediaFolders(type: String): List<File> {
            // An unknown or empty type has no endings and gives an empty list, so the stream sends
            // nothing.
            val endings = mediaFolderEndings[type] ?: return emptyList()
            val root = Environment.getExternalStorageDirectory()
            // Both layouts are scanned: two levels below Android/media, then every top-level
            // folder of external storage. listFiles gives null for a missing or unreadable folder,
            // and orEmpty turns that into no entries.
            val appFolders = File(root, "Android/media").listFiles().orEmpty().flatMap { it.listFiles().orEmpty().toList() } +
                root.listFiles().orEmpty()
            // Only a direct child named Media is searched. For audio, for example, a subfolder
            // named X Audio or X Voice Notes passes, but X Images does not.
            return appFolders.flatMap { File(it, "Media").listFiles().orEmpty().toList() }
                .filter { dir -> dir.isDirectory && endings.any { dir.name.endsWith(it) } }
        }

        private fun localIpv4(context: Context): Inet4Address? {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // linkAddresses can include IPv6 entries, and the first IPv4 one is returned. The
            // result is null when there is no active network or none of its addresses is IPv4.
            return cm.getLinkProperties(cm.activeNetwork)?.linkAddresses
                ?.map { it.address }?.filterIsInstance<Inet4Address>()?.firstOrNull()
        }

        private fun installerOf(pm: PackageManager, packageName: String): String? = try {
            // Any failure, an unknown package among them, becomes null.
            pm.getInstallerPackageName(packageName)
        } catch (_: Exception) {
            null
        }

        /** Name, version, system flag, install and update times, APK size and Base64 PNG icon of an app. */
        private fun appMap(pm: PackageManager, info: PackageInfo): Map<String, Any?> {
            val app = info.applicationInfo!!
            val icon = ByteArrayOutputStream()
            // Every icon is drawn to a bitmap and encoded as PNG. The quality argument has no
            // effect, because PNG is lossless.
            drawableToBitmap(pm.getApplicationIcon(app)).compress(Bitmap.CompressFormat.PNG, 100, icon)
            return mapOf(
                "packageName" to info.packageName,
                "appName" to pm.getApplicationLabel(app).toString(),
                "versionName" to info.versionName,
                "versionCode" to if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong(),
                "isSystemApp" to (app.flags and ApplicationInfo.FLAG_SYSTEM != 0),
                "installTime" to info.firstInstallTime,
                "updateTime" to info.lastUpdateTime,
                "size" to (app.sourceDir?.let { File(it).length() } ?: 0L),
                "icon" to Base64.encodeToString(icon.toByteArray(), Base64.NO_WRAP),
            )
        }
    }
}
