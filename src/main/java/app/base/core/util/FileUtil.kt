package app.base.core.util

import java.io.File

/** File removal for the order download. Missing from the first commit; written from its caller. */
object FileUtil {

    /** True when the file is gone afterwards. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return !file.exists() || file.delete()
    }
}
