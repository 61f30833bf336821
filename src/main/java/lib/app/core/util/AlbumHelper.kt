/*
 * openAlbum starts the picker, and the chosen uri comes back in the activity's result for
 * REQUEST_CODE_ALBUM. getRealPath then tries three sources in order and stops at the first that
 * gives a readable file: the uri's own path, the media store's DATA column, then a copy into the
 * cache. openAppSettings opens the app's system settings page from any context.
 */
package lib.app.core.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import java.io.File

/**
 * Opens the system picker for an image and turns the picked uri into a file path.
 */
object AlbumHelper {

    const val REQUEST_CODE_ALBUM = 1001

    fun openAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM)
    }

    /**
     * A file uri gives its path; a content uri the file the media store names, or else a copy of
     * its content in the cache. "" when the picture can't be read.
     */
    fun getRealPath(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path ?: ""
        }
        try {
            // use closes the cursor. A null cursor, a missing column or an empty result falls
            // through to the copy.
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && it.moveToFirst()) {
                    val path = it.getString(column)
                    // A stored path that can't be read is passed over, and the copy is made
                    // instead.
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            val dir = File(context.cacheDir, "album").apply { mkdirs() }
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            // This return leaves getRealPath with an empty string when the resolver gives no
            // stream.
            val input = context.contentResolver.openInputStream(uri) ?: return ""
            input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

/** The app's page in the system settings, where a permission refused for good can be granted. */
fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    // Starting an activity from a context that isn't an Activity needs a new task.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
