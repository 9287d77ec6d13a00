/*
 * Scans shared storage and the app's own folders for clutter, deletes files or stops apps that a
 * caller selects, and lists recently used apps. collectSummary builds a map from category keys
 * (emptyDirs, apks, large, cache, apps, logs, temp) to one-entry count maps, and adds a key only
 * when its count is above zero. listLargeDownloads, scanApks and getBackgroundApps return one map
 * per item carrying path or packageName, the same shape performOptimization reads back under those
 * keys. Apart from the context, no state survives a call: each scan builds its own set of visited
 * folders.
 */
package app.armor

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import android.util.Log
import com.example.armorcore.MainActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileFilter

class JunkScanner(val context: Context) {

    /**
     * The result holds only the categories that found something, so an empty map means nothing was
     * found. Each value is a single-entry map, for example "apks" to {apkCount=3}.
     */
    fun collectSummary(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()

        // The roots overlap (the public folders sit under the storage root), so each folder counts once.
        val seen = mutableSetOf<String>()
        // Walks one root top-down and counts folders with no entries, the root itself included. A
        // folder whose listing throws is logged and skipped, and the walk goes on.
        val bottomUpScanner: (File) -> Int = { file ->
            var emptyDirCount = 0
            if (file.exists()) {
                for (currentDir in file.walk()) {
                    try {
                        if (currentDir.isDirectory) {
                            // Because of the &&, the path is added to seen only when the folder is
                            // already empty. If an empty Download folder was counted during the
                            // storage-root walk, the later Downloads walk gets false from seen.add
                            // and does not count it again.
                            val isEmpty = currentDir.listFiles()?.isEmpty() == true && seen.add(currentDir.absolutePath)
                            if (isEmpty) {
                                emptyDirCount++
                                println("\ud83d\uddc2\ufe0f Found empty dir: ${currentDir.absolutePath}")
                            }
                        }
                    } catch (e: Exception) {
                        println("\u26a0\ufe0f Error scanning: ${currentDir.absolutePath} - ${e.localizedMessage}")
                    }
                }
            }
            emptyDirCount
        }

        // Only scan these relevant roots
        val paths = listOfNotNull(
            Environment.getExternalStorageDirectory(),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        )

        // listOfNotNull drops any root the platform returns as null before the walks are summed.
        val totalEmptyDirs = paths.sumOf { bottomUpScanner(it) }
        if (totalEmptyDirs > 0) map["emptyDirs"] = mapOf("emptyDirCount" to totalEmptyDirs)
        // Only the top level of Downloads is listed, not subfolders. A null listing, for an
        // unreadable or missing folder, gives 0.
        val apkCount = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles(ApkFileFilter())?.count() ?: 0
        if (apkCount > 0) map["apks"] = mapOf("apkCount" to apkCount)

        // The threshold is 50 × 1024 × 1024 = 52,428,800 bytes, the same one listLargeDownloads
        // uses, so the count here matches that list's size.
        val largeFiles = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()
            ?.filter { it.isFile && it.length() > 50L * 1024 * 1024 }
            ?.map { it.name } ?: emptyList()
        if (largeFiles.isNotEmpty()) map["large"] = mapOf("largeFileCount" to largeFiles.size)

        // Null or missing cache folders add 0L, so a device without external cache still sums the
        // other two.
        val cacheSize = listOf(
            context.cacheDir,
            context.externalCacheDir,
            context.codeCacheDir
        ).sumOf { dir -> dir?.takeIf { it.exists() }?.let { getDirectorySize(it) } ?: 0L }
        Log.d("ArmorCore", "Total cache size (bytes): $cacheSize")
        // Integer division rounds down: 3,500,000 bytes gives 3, and anything under 1,048,576
        // bytes gives 0, which leaves out the "cache" key.
        val cacheMB = (cacheSize / (1024 * 1024)).toInt()
        if (cacheMB > 0) map["cache"] = mapOf("cacheSizeMB" to cacheMB)

        val backgroundApps = getBackgroundApps()
        if (backgroundApps.isNotEmpty()) map["apps"] = mapOf("backgroundAppCount" to backgroundApps.size)

        // This and the temp count each walk the app's external files folder separately. A file
        // such as temp_1.log matches both and is counted in both.
        val logCount = context.getExternalFilesDir(null)?.walkTopDown()?.count { it.isFile && it.name.endsWith(".log") } ?: 0
        if (logCount > 0) map["logs"] = mapOf("logCount" to logCount)

        val tempCount = context.getExternalFilesDir(null)?.walkTopDown()?.count {
            it.isFile && (it.name.endsWith(".tmp") || it.name.contains("temp", true))
        } ?: 0
        if (tempCount > 0) map["temp"] = mapOf("tempCount" to tempCount)

        return map
    }

    /**
     * details maps each category key to the items to act on. File categories read "path" and
     * "apps" reads "packageName". Keys not listed below are ignored. The returned lines are
     * human-readable summaries, one per category that did something, plus one for "apps" even when
     * nothing was killed.
     */
    fun performOptimization(details: Map<String, List<Map<String, Any>>>): MutableList<String> {
        val result = mutableListOf<String>()

        println("\ud83d\uddc2\ufe0f Optimization Performing")
        for ((key, items) in details) {
            when (key) {
                "emptyDirs" -> {
                    println("\ud83d\uddc2\ufe0f clearing emptyDirs: $key")
                    var clearedCount = 0
                    items.forEach { map ->
                        val message = "items: $items"
                        println(message)

                        // return@forEach skips only this item when it lacks a string path, and the
                        // loop goes on.
                        val path = map["path"] as? String ?: return@forEach
                        val dir = File(path)
                        if (dir.exists() && dir.isDirectory) {
                            // The folder is checked again because it may have gained files since
                            // the scan, and only a folder that is still empty is deleted.
                            val isEmpty = dir.listFiles()?.isEmpty() == true
                            if (isEmpty && dir.delete()) {
                                clearedCount++
                            }
                        }
                    }
                    // The plural s is added only above one: 1 gives "Removed 1 empty folder", 2
                    // gives "Removed 2 empty folders".
                    if (clearedCount > 0) result.add("Removed $clearedCount empty folder${if (clearedCount > 1) "s" else ""}")
                }

                "apks", "logs", "temp", "cache", "large" -> {
                    var clearedCount = 0
                    items.forEach { map ->
                        val path = map["path"] as? String ?: return@forEach
                        val file = File(path)
                        // Only regular files are deleted, so a path that now names a folder is
                        // left alone. A failed delete is not counted.
                        if (file.exists() && file.isFile && file.delete()) {
                            clearedCount++
                        }
                    }

                    val label = when (key) {
                        "apks" -> "APK file"
                        "logs" -> "log file"
                        "temp" -> "temp file"
                        "cache" -> "cache file"
                        "large" -> "large file"
                        else -> "file"
                    }

                    if (clearedCount > 0) result.add("Removed $clearedCount $label${if (clearedCount > 1) "s" else ""}")
                }

                "apps" -> {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    val pm = context.packageManager
                    if (activityManager == null) {
                        Log.e("ArmorCore: ", "ActivityManager not available")
                        // continue moves to the next category key, so the "apps" summary line is
                        // not added.
                        continue
                    }

                    var killedCount = 0
                    var skippedCount = 0

                    for (entry in items) {
                        val packageName = entry["packageName"] as? String ?: continue
                        Log.d("ArmorCore: ", "Requested kill: $packageName")

                        try {
                            val appInfo = pm.getApplicationInfo(packageName, 0)
                            // System apps are looked up again here rather than taken from the
                            // item, so a package list from any source cannot get one killed.
                            val isSystemApp = (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0

                            if (isSystemApp) {
                                Log.d("ArmorCore: ", "Skipped system app: $packageName")
                                skippedCount++
                                continue
                            }

                            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
                            // permission. killedCount counts requests sent, not processes
                            // confirmed gone.
                            activityManager.killBackgroundProcesses(packageName)
                            Log.d("ArmorCore: ", "Kill signal sent to $packageName")
                            killedCount++
                        } catch (e: Exception) {
                            // An unknown package name throws from getApplicationInfo and is logged
                            // here without being counted as killed or skipped.
                            Log.e("ArmorCore: ", "Failed to kill $packageName", e)
                        }
                    }

                    result.add("ArmorCore: \ud83d\udee0 Background Apps: ${killedCount} killed, $skippedCount system skipped")
                }
            }
        }
        return result
    }

    /**
     * Lists apps used in the foreground during the last week, most recent first. Self, system
     * apps, the home launcher and apps with zero foreground time are left out, and each entry
     * carries a PNG icon encoded in Base64.
     */
    fun getBackgroundApps(): MutableList<Map<String, Any>> {
        val pm = context.packageManager
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val endTime = System.currentTimeMillis()
        // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which fits in Int before it is widened against
        // the Long endTime.
        val startTime = endTime - (1000 * 60 * 60 * 24 * 7) // last 7 days

        val usageStatsList = usm.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY, startTime, endTime
        )

        val backgroundApps = mutableListOf<Map<String, Any>>()
        // If the home activity cannot be resolved this is null, and no package is excluded as the
        // launcher.
        val launcherPackage = runCatching {
            val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            pm.resolveActivity(homeIntent, 0)?.activityInfo?.packageName
        }.getOrNull()

        if (usageStatsList != null) {
            // Sorting by lastTimeUsed descending puts the most recently used app first in the
            // returned list.
            for (usage in usageStatsList.sortedByDescending { it.lastTimeUsed }) {
                try {
                    val pkg = usage.packageName
                    if (pkg == context.packageName) continue // skip self
                    if (usage.totalTimeInForeground == 0L) continue // skip never-used apps

                    val appInfo = pm.getApplicationInfo(pkg, 0)
                    val isSystem = (appInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0
                    if (isSystem) continue
                    if (pkg == launcherPackage) continue

                    val label = pm.getApplicationLabel(appInfo).toString()
                    val icon = pm.getApplicationIcon(pkg)
                    // Adaptive and vector icons are drawn into a bitmap.
                    val iconBase64 = MainActivity.drawableToBitmap(icon).let { bitmap ->
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value of 100 has no effect. NO_WRAP
                        // keeps the Base64 text on one line with no line breaks.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                    }

                    backgroundApps.add(
                        mapOf(
                            "packageName" to pkg,
                            "appName" to label,
                            "icon" to iconBase64,
                            "ramMB" to 0,
                            "lastUsed" to usage.lastTimeUsed
                        )
                    )
                } catch (ignored: Exception) { /* skip invalid */ }
            }
        }

        return backgroundApps
    }

    /**
     * Gives one map per large top-level Downloads file with name, absolute path and size in bytes,
     * the shape performOptimization reads under "large". Returns an empty list when Downloads
     * cannot be listed.
     */
    fun listLargeDownloads(): List<Map<String, Any>> {
        val result = mutableListOf<Map<String, Any>>()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val files = downloads.listFiles() ?: return result

        for (file in files) {
            if (file.isFile && file.length() > 50L * 1024 * 1024) {
                result.add(
                    mapOf(
                        "name" to file.name,
                        "path" to file.absolutePath,
                        "size" to file.length()
                    )
                )
            }
        }

        return result
    }

    /**
     * This match is case-sensitive, so a file named SETUP.APK is not counted in collectSummary,
     * while collectApks ignores case and would list it.
     */
    private class ApkFileFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            return pathname.isFile && pathname.name.endsWith(".apk")
        }
    }

    companion object {
        /**
         * Errors while building or walking the roots are logged, and whatever was collected up to
         * that point is still returned.
         */
        fun scanApks(context: Context): List<Map<String, Any>> {
            val results = mutableListOf<Map<String, Any>>()
            val visited = mutableSetOf<String>()

            try {
                val scanPaths = mutableListOf<File>()

                // Common APK locations
                scanPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                scanPaths.add(Environment.getExternalStorageDirectory()) // main storage root
                // The storage root is added both here and just above, and Downloads and
                // Android/data lie under it. The shared visited set makes each folder read once,
                // under whichever root reaches it first.
                scanPaths.addAll(getExternalRootDirs(context))

                // Android/data, if it exists
                val androidDataDir = File(Environment.getExternalStorageDirectory(), "Android/data")
                if (androidDataDir.exists()) {
                    scanPaths.add(androidDataDir)
                }

                for (dir in scanPaths) {
                    if (dir.exists() && dir.isDirectory && dir.canRead()) {
                        collectApks(dir, results, visited)
                    }
                }

            } catch (e: Exception) {
                Log.e("ArmorCore", "Error during APK scan: ${e.message}", e)
            }

            return results
        }

        private fun collectApks(dir: File, results: MutableList<Map<String, Any>>, visited: MutableSet<String>) {
            if (!dir.exists() || !dir.canRead()) return  // skip missing or unreadable folders
            // The check runs on the absolute path, so a second route to the same folder through
            // another root returns at once.
            if (visited.contains(dir.absolutePath)) return  // avoid reprocessing the same folder
            visited.add(dir.absolutePath)

            // A null listing, or one that throws, ends this folder with no results and no
            // recursion.
            val children = try {
                dir.listFiles()
            } catch (e: Exception) {
                Log.w("ArmorCore", "Skipping directory (unreadable): ${dir.absolutePath}")
                null
            } ?: return
            for (child in children) {
                try {
                    when {
                        // Recursion goes as deep as the folder tree. Entries that are neither
                        // folders nor .apk files are ignored.
                        child.isDirectory -> collectApks(child, results, visited)
                        child.name.endsWith(".apk", true) -> {
                            results.add(
                                mapOf(
                                    "name" to child.name,
                                    "path" to child.absolutePath,
                                    "size" to child.length()
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // A failure on one child is logged and the loop goes on to its siblings.
                    Log.w("ArmorCore", "Error scanning file: ${child.absolutePath} (${e.message})")
                }
            }
        }

        private fun getExternalRootDirs(context: Context): List<File> {
            // getExternalFilesDirs returns one <volume>/Android/data/<package>/files path per
            // storage volume, so four parentFile steps reach the volume root. Null entries for
            // unavailable volumes are dropped.
            return context.getExternalFilesDirs(null).mapNotNull { it?.parentFile?.parentFile?.parentFile?.parentFile }
                .filter { it.exists() && it.isDirectory }
        }

        /**
         * Adds file lengths recursively. A folder that cannot be listed adds 0, and a missing path
         * or a plain file passed in returns 0.
         */
        private fun getDirectorySize(file: File): Long {
            if (!file.exists() || !file.isDirectory) return 0
            var size = 0L
            file.listFiles()?.forEach {
                size += if (it.isFile) it.length() else getDirectorySize(it)
            }
            return size
        }
    }

}
