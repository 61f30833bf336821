package app.format.util

import kotlin.math.roundToInt

fun formatPercent(percent: Float, roundLow: Boolean, roundHigh: Boolean): String {
    val percentage = (percent * 100).let { percentage ->
        when {
            // Between 0 and 1 percent, roundLow forces 1, e.g. 0.004 gives 1% instead of 0%.
            percentage > 0 && percentage < 1 -> if (roundLow) 1 else percentage.roundToInt()
            // Likewise roundHigh forces 99, e.g. 0.996 gives 99% instead of 100%.
            percentage > 99 && percentage < 100 -> if (roundHigh) 99 else percentage.roundToInt()
            else -> percentage.roundToInt()
        }
    }
    return percentage.toString() + "%"
}

/**
 * Clamps value to at least 0, and additionally to at most length/2 if limitToHalf is set to true.
 */
fun clampValue(value: Float, length: Int, limitToHalf: Boolean): Float {
    val maxValue = length / 2f

    return when {
        value < 0 -> 0f
        limitToHalf && value > maxValue -> maxValue
        else -> value
    }
}
