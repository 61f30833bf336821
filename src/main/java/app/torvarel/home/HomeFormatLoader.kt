/*
 * Ties server formats to home views by position. Views are registered first through addView or
 * replaceViews. loadFormats accepts a list only if it has as many entries as there are views, and
 * then makes sure each format's cover image is stored in the image directory under the MD5 of its
 * URL, downloading it when it is missing. Each ready cover marks its format in loadedFormats. Once
 * the number of marks equals the view count, refreshViews gives view i the format at index i.
 */
package app.torvarel.home

import android.graphics.Bitmap
import android.net.Uri
import android.util.ArrayMap
import app.activity.ImageUtil2
import app.sdk.image.ImageCallback
import app.sdk.image.ImageLoader
import com.renrolin.util.MD5
import com.velnofen.torvarel.home.HomeItemView
import com.velnofen.torvarel.home.SFormatData
import com.velnofen.torvarel.user.format.FormatData
import java.io.File

class HomeFormatLoader {
    var views = arrayListOf<HomeItemView>()
    var loadedFormats = ArrayMap<FormatData, Boolean>()
    var formatDatas = arrayListOf<SFormatData>()

    private fun prepareFormat(data: SFormatData) {
        downloadCover(FormatMapper.toFormatData(data), data.cover_img)
    }

    private fun downloadCover(data: FormatData, url: String?) {
        // A format with no cover URL is never marked, so refreshViews will not fire for that
        // batch.
        if (url == null || url.isEmpty()) {
            return
        }
        val file = File(ImageUtil2.getImageDir(), MD5.getMD5(url))
        if (file.exists()) {
            loadedFormats[data] = true
            refreshViews()
        } else {
            ImageLoader.getInstance().load(url, object : ImageCallback<Bitmap> {
                override fun onSuccess(uri: Uri, bitmap: Bitmap) {
                    // If saving returns null the format stays unmarked, the same as a failed or
                    // cancelled download, which are ignored.
                    ImageUtil2.saveBitmapAs(ImageUtil2.getImageDir(),
                            MD5.getMD5(url), bitmap) ?: return
                    loadedFormats[data] = true
                    refreshViews()
                }

                override fun onFailure(uri: Uri?, throwable: Throwable?) {
                }

                override fun onCancel(uri: Uri?) {
                }
            })
        }
    }

    fun addView(view: HomeItemView) {
        views.add(view)
    }

    fun replaceViews(newViews: ArrayList<HomeItemView>) {
        views.clear()
        views.addAll(newViews)
    }

    fun refreshViews() {
        // The count check holds back the per-index handoff until every cover is ready. It also
        // keeps formatDatas[index] within range.
        if (loadedFormats.size != views.size) return
        views.forEachIndexed { index, view ->
            view.loadFormat(formatDatas[index])
        }
    }

    fun loadFormats(data: ArrayList<SFormatData>) {
        // A list whose size differs from the view count is dropped whole, and the earlier formats
        // and marks are kept.
        if (data.size != views.size) return
        formatDatas.clear()
        formatDatas.addAll(data)
        loadedFormats.clear()
        data.forEach {
            prepareFormat(it)
        }
    }

    fun loadFormatsFromCache() {
        views.forEach {
            it.loadFormatFromCache()
        }
    }

}
