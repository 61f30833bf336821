package app.compress

/** One image handed to [CompressTask]: its original path, and after the task its compressed one. */
class LocalMedia(val originalPath: String) {

    /** The compressed file, or the original when it needed no compression. */
    var compressPath: String = originalPath

    companion object {
        @JvmStatic fun of(path: String) = LocalMedia(path)
        @JvmStatic fun fromPath(path: String) = LocalMedia(path)
        @JvmStatic fun create(path: String) = LocalMedia(path)
    }
}
