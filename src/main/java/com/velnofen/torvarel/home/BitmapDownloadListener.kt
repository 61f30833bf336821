/*
 * Receives a downloaded bitmap for a home item and saves it to the image directory under the MD5
 * of its URL. It then records the format and file path in the view's cache and reloads the view
 * from that cache on the UI thread. HomeItemView.loadFormat creates it only when no saved file
 * exists for the URL, so the next load of that URL finds the file.
 */
package com.velnofen.torvarel.home

import android.graphics.Bitmap
import android.net.Uri
import com.renrolin.util.MD5
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.user.format.FormatData
import app.sdk.image.ImageLoadListener
import app.activity.ImageUtil2

class BitmapDownloadListener(
    private val url: String,
    private val view: HomeItemView,
    private val format: FormatData,
) :
    ImageLoadListener<Bitmap> {
    override fun onLoadStart(uri: Uri?) {

    }

    override fun onLoadSuccess(
        uri: Uri,
        result: Bitmap
    ) {
        // If saving returns null, the method stops, so neither the cache nor the view changes.
        val file = ImageUtil2.saveBitmapAs(
            ImageUtil2.getImageDir(),
            MD5.getMD5(url),
            result
        ) ?: return

        view.saveFormatToCache(format, file.absolutePath)
        // 切回主线程从缓存重新加载
        TaskUtil.postOnUiThread {
            BitmapDownloadListener.reloadCachedFormat(view)
        }
    }

    companion object {
        private fun reloadCachedFormat(view: HomeItemView) {
            view.loadFormatFromCache()
        }
    }

    override fun onLoadFailed(
        uri: Uri?,
        e: Throwable?
    ) {

    }
}
