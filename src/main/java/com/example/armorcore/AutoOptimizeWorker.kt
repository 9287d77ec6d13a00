/*
 * Runs as a WorkManager Worker. It initializes the shared scanner, takes its summary, and builds a
 * details map with one list for each category the summary reports. The file categories list a
 * {path} map for every matching file under the app's cache folders or its external files folder.
 * The apps category takes the scanner's background app list as it is. The whole map goes to
 * performOptimization in a single call, and the worker reports success whatever that call returns.
 */
package com.example.armorcore

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.File

import scanner.ScannerProvider

/**
 * The periodic auto-optimize that enableAutoOptimize enqueues. It cleans, with the app's own
 * scanner, the kinds of junk no one has to pick: the app's cache files, log and temp files in its
 * external files folder, and background apps, each only when the scanner's summary reports it.
 * APKs, large downloads and empty folders are the user's own and are left to the manual cleanup.
 */
class AutoOptimizeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        ScannerProvider.init(applicationContext)
        val scanner = ScannerProvider.getScanner()
        val summary = scanner.collectSummary()

        val details = mutableMapOf<String, List<Map<String, Any>>>()
        if ("cache" in summary) {
            // externalCacheDir is null when external storage is unavailable, and listOfNotNull
            // drops it instead of failing.
            details["cache"] = pathsOf(listOfNotNull(applicationContext.cacheDir, applicationContext.externalCacheDir)) { true }
        }
        // The same files collectSummary counts as logs and temp files.
        val filesDir = listOfNotNull(applicationContext.getExternalFilesDir(null))
        if ("logs" in summary) {
            // A file such as temp.log matches here and in the temp category too, so it is listed
            // under both keys.
            details["logs"] = pathsOf(filesDir) { it.name.endsWith(".log") }
        }
        if ("temp" in summary) {
            // contains ignores case here, so TempData.bin matches. endsWith is case-sensitive, so
            // x.TMP matches only through the word temp, and y.TMP does not match at all.
            details["temp"] = pathsOf(filesDir) { it.name.endsWith(".tmp") || it.name.contains("temp", true) }
        }
        if ("apps" in summary) {
            details["apps"] = scanner.getBackgroundApps()
        }

        val done = scanner.performOptimization(details)
        Log.d("AutoOptimizeWorker", "Auto-optimize done: $done")
        return Result.success()
    }

    /**
     * Walks every folder recursively and keeps regular files only. A folder that is missing or
     * unreadable simply contributes no paths.
     */
    private fun pathsOf(dirs: List<File>, accept: (File) -> Boolean): List<Map<String, Any>> =
        dirs.flatMap { dir -> dir.walkTopDown().filter { it.isFile && accept(it) }.map { mapOf("path" to it.absolutePath) }.toList() }
}
