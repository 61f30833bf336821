/*
 * Hashes a string map and encodes images for requests. The map becomes a query string, whose
 * SHA-256 digest is returned as lowercase hex through HexCodec, and an image file becomes
 * single-line Base64 JPEG text. The helpers are stateless companion functions.
 */
package app.beauty.makeup

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.security.MessageDigest

/**
 * Hashes request parameters and encodes images for requests
 */
class RequestSigner {

    companion object {

        @Throws(Exception::class)
        private fun sha256Hex(input: ByteArray): String {
            try {
                val md = MessageDigest.getInstance("SHA-256")
                val binaryHashValue = md.digest(input)
                return HexCodec.encodeHexString(binaryHashValue)
            } catch (exception: Exception) {
                // Any digest failure is rethrown as one Exception with a signing message, and the
                // original is kept as its cause.
                throw Exception("Unable to compute hash while signing request: " + exception.message, exception)
            }
        }

        @Throws(Exception::class)
        private fun buildQueryString(params: Map<String, String>, urlEncode: Boolean = true): String {
            var queryString = StringBuilder()
            // Entries are joined in the map's own iteration order with no sorting, so the same
            // pairs in another order hash differently. For example, {a=1, b=x y} gives a=1&b=x+y.
            params.entries.forEachIndexed { index, param ->
                if (index > 0)
                    queryString.append('&')

                queryString.append(param.key).append('=').append(if (urlEncode) URLEncoder.encode(param.value, "UTF-8") else param.value)
            }
            return queryString.toString()
        }

        /**
         * Hashes the URL-encoded query string, taken as UTF-8 bytes, and returns 64 lowercase hex
         * characters.
         */
        fun signRequest(base64: Map<String, String>): String {
            val query = buildQueryString(base64)
            val bytes = query.toByteArray()
            val hash = sha256Hex(bytes)
            return hash
        }

        /** Null when the file is missing or does not decode. */
        fun encodeImageBase64(imgPath: String): String? {
            val img = BitmapFactory.decodeFile(imgPath) ?: return null
            val baos = ByteArrayOutputStream()
            // The bitmap is re-encoded as JPEG at quality 100, so the Base64 holds JPEG bytes
            // whatever the source format was.
            img.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val imgByte = baos.toByteArray()
            val imgBase64 = android.util.Base64.encodeToString(imgByte, android.util.Base64.NO_WRAP)
            return imgBase64
        }
    }
}
