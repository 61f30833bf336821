package app.compress

/** Limits for [CompressTask]; 0 means no limit. */
class CompressOptions(
    val maxWidth: Int,
    val maxHeight: Int,
    /** Bytes of the written file. */
    val maxSize: Long,
    /** Width times height, applied when pixel compression is enabled. */
    val maxPixels: Long
) {
    open class Builder {
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxSize = 0L
        private var maxPixels = 0L

        fun setMaxWidth(width: Int) = apply { maxWidth = width }
        fun maxWidth(width: Int) = setMaxWidth(width)
        fun setMaxHeight(height: Int) = apply { maxHeight = height }
        fun maxHeight(height: Int) = setMaxHeight(height)
        fun setMaxSize(bytes: Int) = apply { maxSize = bytes.toLong() }
        fun maxPixels(pixels: Int) = apply { maxPixels = pixels.toLong() }
        fun build() = CompressOptions(maxWidth, maxHeight, maxSize, maxPixels)
    }

    class CompressConfigBuilder : Builder()
}

/** Options plus the switches of one compression run. */
class CompressConfig(val options: CompressOptions) {

    /** Off: every image keeps its original path. */
    var enableCompress = true

    /** Off: the original file is deleted once its compressed copy is written. */
    var isEnableReserveRaw = true

    /** On: [CompressOptions.maxPixels] applies. */
    var pixelCompress = false

    fun setEnabled(enabled: Boolean) { enableCompress = enabled }
    fun enablePixelCompress(enabled: Boolean) { pixelCompress = enabled }

    companion object {
        @JvmStatic fun of(options: CompressOptions) = CompressConfig(options)
        @JvmStatic fun create(options: CompressOptions) = CompressConfig(options)
    }
}
