package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renrolin.util.TaskUtil
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** The result of a [CompressTask]; both calls come on the task's background thread. */
interface CompressCallback {
    fun onSuccess(list: ArrayList<LocalMedia>?)
    fun onError(list: ArrayList<LocalMedia>?, message: String?)
}

/** The callback shapes the screens implement, under their own names. */
object Compressor {
    interface CompressResultListener : app.compress.CompressCallback

    interface CompressCallback {
        fun onCompressSuccess(result: ArrayList<LocalMedia>?)
        fun onCompressError(source: ArrayList<LocalMedia>?, reason: String?)
    }
}

object CompressListener {
    interface Callback {
        fun onSuccess(list: ArrayList<LocalMedia>?)
        fun onFailure(list: ArrayList<LocalMedia>?, message: String?)
    }
}

/**
 * Compresses images on a background thread into the app's cache: each is scaled down to fit the
 * width, height and (when enabled) pixel limits, then written as JPEG at the highest quality, from
 * 90 down in steps of 10, that fits the size limit. An image already within every limit keeps its
 * original path. The first unreadable image fails the whole task.
 */
class CompressTask(
    context: Context,
    private val config: CompressConfig,
    medias: List<LocalMedia>,
    private val callback: CompressCallback
) {
    private val dir = File(context.applicationContext.cacheDir, "compress")
    private val medias = ArrayList(medias)

    constructor(context: Context, config: CompressConfig, medias: List<LocalMedia>, callback: Compressor.CompressCallback) :
        this(context, config, medias, object : CompressCallback {
            override fun onSuccess(list: ArrayList<LocalMedia>?) = callback.onCompressSuccess(list)
            override fun onError(list: ArrayList<LocalMedia>?, message: String?) = callback.onCompressError(list, message)
        })

    constructor(context: Context, config: CompressConfig, medias: List<LocalMedia>, callback: CompressListener.Callback) :
        this(context, config, medias, object : CompressCallback {
            override fun onSuccess(list: ArrayList<LocalMedia>?) = callback.onSuccess(list)
            override fun onError(list: ArrayList<LocalMedia>?, message: String?) = callback.onFailure(list, message)
        })

    fun start() {
        TaskUtil.postOnBackgroundThread { run() }
    }

    fun compress() = start()

    /** Compresses every image on the calling thread, then calls back. */
    fun run() {
        for (media in medias) {
            val error = compressOne(media)
            if (error != null) {
                callback.onError(medias, error)
                return
            }
        }
        callback.onSuccess(medias)
    }

    private fun compressOne(media: LocalMedia): String? {
        val source = File(media.originalPath)
        if (!source.isFile) return "file not found: ${media.originalPath}"
        if (!config.enableCompress) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        val width = bounds.outWidth
        val height = bounds.outHeight
        if (width <= 0 || height <= 0) return "not an image: ${media.originalPath}"

        val options = config.options
        var scale = 1.0
        if (options.maxWidth > 0) scale = min(scale, options.maxWidth.toDouble() / width)
        if (options.maxHeight > 0) scale = min(scale, options.maxHeight.toDouble() / height)
        if (config.pixelCompress && options.maxPixels > 0) {
            scale = min(scale, sqrt(options.maxPixels.toDouble() / (width.toLong() * height)))
        }
        if (scale >= 1.0 && (options.maxSize <= 0 || source.length() <= options.maxSize)) return null

        var sample = 1
        while (sample * 2 <= 1 / scale) sample *= 2
        val decoded = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return "decode failed: ${media.originalPath}"
        val targetW = maxOf(1, (width * scale).roundToInt())
        val targetH = maxOf(1, (height * scale).roundToInt())
        val bitmap = if (decoded.width > targetW || decoded.height > targetH) {
            Bitmap.createScaledBitmap(decoded, targetW, targetH, true)
        } else decoded

        val out = ByteArrayOutputStream()
        var quality = 90
        while (true) {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (options.maxSize <= 0 || out.size() <= options.maxSize || quality <= 10) break
            quality -= 10
        }
        dir.mkdirs()
        val target = File(dir, "${source.nameWithoutExtension}_${System.nanoTime()}.jpg")
        try {
            target.writeBytes(out.toByteArray())
        } catch (e: Exception) {
            return "write failed: ${e.message}"
        }
        media.compressPath = target.path
        if (!config.isEnableReserveRaw) source.delete()
        return null
    }
}
