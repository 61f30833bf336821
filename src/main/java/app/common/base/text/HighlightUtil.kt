package app.common.base.text

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

/**
 * Colours a text with [color] and every occurrence of a key in it with [highlightColor].
 */
object HighlightUtil {

    fun highlight(text: String, color: Int, highlightColor: Int, key: String?): CharSequence {
        val span = SpannableString(text)
        span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (TextUtils.isEmpty(key)) {
            return span
        }
        var start = text.indexOf(key!!)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(highlightColor), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(key, start + key.length)
        }
        return span
    }
}
