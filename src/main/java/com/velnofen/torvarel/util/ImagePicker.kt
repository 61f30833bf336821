/*
 * Callers start the picker with openAlbum, match REQUEST_ALBUM in onActivityResult, and pass the
 * returned Uri to getPathFromUri.
 */
package com.velnofen.torvarel.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Opens the system picture picker and turns the picked Uri into a file path.
 */
object ImagePicker {
    const val REQUEST_ALBUM = 1001

    fun openAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUEST_ALBUM)
    }

    /**
     * A file Uri gives its path; a content Uri gives the media DATA column, or else a copy of the
     * stream in the cache directory. Null when nothing can be read.
     */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // The single-column projection makes column 0 the DATA path. A null cursor, an empty
        // result, or a path to a file that does not exist falls through to the copy below.
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val path = it.getString(0)
                if (!path.isNullOrEmpty() && File(path).exists()) return path
            }
        }
        // openInputStream throws FileNotFoundException when the Uri cannot be opened; only a null
        // stream leads to a null result.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // Each call writes a new file named from the current time and ending in .jpg, whatever the
        // picked type is. The copy runs on the calling thread, and nothing here deletes the file.
        val file = File(context.cacheDir, "pick_${System.currentTimeMillis()}.jpg")
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file.absolutePath
    }
}
