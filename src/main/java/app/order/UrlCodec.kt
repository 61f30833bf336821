/*
 * Converts strings to and from single-line Base64 over UTF-8; for example, encodeUrl("a") returns
 * "YQ==".
 */
package app.order

import android.text.TextUtils
import android.util.Base64
import com.tencent.cos.xml.utils.UrlUtil
import java.nio.charset.StandardCharsets

/**
 * Base64编解码
 */

public object UrlCodec {

    /**
     * 编码
     */
    public fun encodeUrl(url: String): String {

        // Empty input is returned unchanged rather than encoded.
        if (TextUtils.isEmpty(url)) {
            return url
        }
        return Base64.encodeToString(
            url.toByteArray(StandardCharsets.UTF_8),
            Base64.NO_WRAP
        ).toString()
    }

    /**
     * 解码
     */
    public fun decodeUrl(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        // Strings that UrlUtil already treats as URLs are returned as they are. This lets callers
        // pass either plain or encoded values.
        if (UrlUtil.isUrl(url)) {
            return url
        }
        return String(
            Base64.decode(
                url,
                Base64.NO_WRAP
            ), StandardCharsets.UTF_8
        )
    }
}
