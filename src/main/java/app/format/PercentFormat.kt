/*
 * Formatter that hands its two rounding flags to the shared formatPercent helper and offers "10%"
 * as its placeholder text.
 */
package app.format

/**
 * 百分比格式
 */
class PercentFormat(
        private val roundLow: Boolean = false,
        private val roundHigh: Boolean = false
) : Formatter {
    override val placeholder: String
        get() = DEFAULT_TEXT

    override fun formatPercent(percent: Float): String {
        // The fraction is scaled by 100 and rounded, so 0.004 gives "0%", or "1%" with roundLow. A
        // value of 0.995 rounds to "100%", or "99%" with roundHigh.
        return app.format.util.formatPercent(percent, roundLow, roundHigh)
    }

    companion object {
        const val DEFAULT_TEXT = "10%"
    }
}
