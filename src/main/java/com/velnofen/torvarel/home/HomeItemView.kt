/*
 * Image view for a home item that shows either a bound default drawable or a downloaded image
 * cached on disk, and keeps the matching format in targetFormat. The cache is a JSON HomeItemBean
 * stored in KvStore under the view's tag string, so each view needs its own tag. loadFormat
 * decides whether the cached entry is current, rewrites it or starts a download.
 * loadFormatFromCache then draws the cached image inside the default drawable's bounds.
 * bindDefault must run before a cached image is shown, because that path reads the default
 * resource.
 */
package com.velnofen.torvarel.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renrolin.dataminer.DataJSON
import com.renrolin.util.MD5
import com.velnofen.torvarel.user.format.FormatData
import app.sdk.KvStore
import app.sdk.image.ImageLoader
import app.torvarel.home.FormatMapper
import app.activity.ImageUtil2
import java.io.File

class HomeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    var defaultItemBean: HomeItemBean? = null

    /**
     * With no bound default bean, nothing is shown and targetFormat is left unchanged.
     */
    private fun loadDefault() {
        if (defaultItemBean == null) {
            return
        }
        setImageResource(defaultItemBean!!.imgRes)
        targetFormat = defaultItemBean!!.format
    }

    fun bindDefault(itemBean: HomeItemBean) {
        defaultItemBean = itemBean
    }


    /**
     * Returns null when nothing is stored or the stored JSON fails to parse, and callers treat
     * that as a cache miss.
     */
    fun getCacheData(): HomeItemBean? {
        val cacheStr = KvStore.getString(tag.toString(), "")
        return if (cacheStr.isNullOrEmpty()) null else try {
            DataJSON.parse(cacheStr, HomeItemBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun loadFormat(sFormatData: SFormatData) {
        loadFormat(FormatMapper.toFormatData(sFormatData), sFormatData.cover_img)
    }

    fun loadFormatFromCache() {
        val cacheData = getCacheData()

        if (cacheData == null) {
            loadDefault()
        } else {

            // The default drawable sets the output size. defaultItemBean must already be bound, or
            // this line throws.
            val beforeBitmap = BitmapFactory.decodeResource(
                resources,
                defaultItemBean!!.imgRes
            )

            val afterBitmap = BitmapFactory.decodeFile(cacheData.imagePath)
            // A missing or unreadable cached file falls back to the default image.
            if (afterBitmap == null) {
                loadDefault()
                return
            }

            // Scales the cached image to the default width and centres it vertically. For example,
            // a 300x200 default and a 600x600 cached image give a scale of 0.5, a height of 300
            // and a deltaY of -50, so 50 pixels are cut from the top and from the bottom.
            val scaleRate = beforeBitmap.width * 1.0f / afterBitmap.width
            val afterViewHeight = afterBitmap.height * scaleRate

            val deltaY = (beforeBitmap.height - afterViewHeight) / 2

            val scaleMatrix = Matrix()
            // 等比缩放
            scaleMatrix.postScale(scaleRate, scaleRate)
            scaleMatrix.postTranslate(0F, deltaY)

            val bitmap =
                Bitmap.createBitmap(
                    beforeBitmap.width,
                    beforeBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(afterBitmap, scaleMatrix, null)

            setImageBitmap(bitmap)
            targetFormat = cacheData.format
        }
    }

    fun saveFormatToCache(format: FormatData, path: String) {
        KvStore.putValue(
            tag.toString(),
            DataJSON.toJson(HomeItemBean(format, path))
        )
    }

    /***
     * @param imgUrl 缓存标识
     */
    fun loadFormat(format: FormatData, imgUrl: String?) {
        // Without a URL there is no file name to look up, so nothing changes.
        if (imgUrl.isNullOrEmpty()) {
            return
        }
        val saveFile = File(ImageUtil2.getImageDir(), MD5.getMD5(imgUrl))
        val cacheData = getCacheData()

        if (saveFile.exists()) {
            if (cacheData == null) {
                saveFormatToCache(format, saveFile.absolutePath)
                loadFormatFromCache()
            } else {
                // The same file and the same format code mean the cache already holds this entry,
                // so nothing is rewritten or reloaded.
                if (cacheData.imagePath == saveFile.absolutePath && cacheData.format.code == format.code) {

                } else {
                    saveFormatToCache(format, saveFile.absolutePath)
                    loadFormatFromCache()
                }
            }
        } else {
            // No saved file yet, so the image is downloaded. The listener then saves it, caches it
            // and reloads the view.
            ImageLoader.getInstance().load(imgUrl, BitmapDownloadListener(imgUrl, this@HomeItemView, format))
        }
    }

    /**
     * Format of the content currently shown, set by the default path and the cache path.
     */
    var targetFormat: FormatData? = null
}
