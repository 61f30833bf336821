/*
 * buildTotalSpan and createLinkSpan only forward to highlightText. highlightText gives the whole
 * text the base colour, then marks each listed part in the highlight colour, searching from left
 * to right.
 */
package base.app.common.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Text in one colour with some parts of it in another. Missing from the first commit (SpanHelper,
 * SpanUtil); written once from its callers: the order card, the print total, the account deletion
 * agreement line.
 */
object SpanHelper {

    /** Each part is coloured at its next place in the text, after the previous part; an absent part is skipped. */
    @JvmStatic
    fun highlightText(text: String, color: Int, highlightColor: Int, vararg parts: String): SpannableString {
        val span = SpannableString(text)
        // The base colour covers the whole text first; the highlight spans are added over their
        // ranges afterwards.
        span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var from = 0
        for (part in parts) {
            // For "Total ¥12.00 ¥12.00" with the part ¥12.00 given twice, the first match covers 6
            // to 12 and the search resumes at 12, so the second covers 13 to 19; a part that is
            // not found leaves from unchanged.
            val start = text.indexOf(part, from)
            // An empty part must be skipped, since indexOf would find it at from.
            if (start < 0 || part.isEmpty()) continue
            span.setSpan(ForegroundColorSpan(highlightColor), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = start + part.length
        }
        return span
    }

    @JvmStatic
    fun buildTotalSpan(text: String, color: Int, highlightColor: Int, vararg parts: String): SpannableString =
        highlightText(text, color, highlightColor, *parts)

    @JvmStatic
    fun createLinkSpan(text: String, color: Int, linkColor: Int, link: String): SpannableString =
        highlightText(text, color, linkColor, link)
}
