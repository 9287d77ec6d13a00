/*
 * Makes a JPEG thumbnail of a video: run() creates the target folder, asks ThumbnailUtils for a
 * 300x300 frame, compresses it at quality 75 into thumbnailPath, then answers the channel on the
 * main thread.
 */
package app.armor

import android.graphics.Bitmap
import android.util.Size
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.media.ThumbnailUtils as VideoThumbnails
import java.io.File
import java.io.FileOutputStream

class VideoThumbnailTask(
    private val thumbnailPath: String,
    private val videoPath: String,
    private val result: MethodChannel.Result,
) {

    suspend fun run() {
        try {
            val thumb = File(thumbnailPath)
            // The mkdirs result is ignored; if the folder is still missing, opening the stream
            // throws and the error branch reports it.
            thumb.parentFile?.mkdirs()

            val bitmap =
                VideoThumbnails.createVideoThumbnail(
                    File(videoPath),
                    Size(300, 300),
                    null,
                )

            FileOutputStream(thumb).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
            }

            withContext(Dispatchers.Main) {
                result.success(thumbnailPath)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // Any exception from decoding or writing reaches Dart as VIDEO_THUMBNAIL_FAILED
                // with its message.
                result.error("VIDEO_THUMBNAIL_FAILED", e.message, null)
            }
        }
    }
}
