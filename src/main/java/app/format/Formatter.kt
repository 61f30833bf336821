/*
 * Contract for rendering a fraction as percent text, with a placeholder string that implementers
 * may override.
 */
package app.format

interface Formatter {
    val placeholder: String
        get() = ""

    fun formatPercent(percent: Float): String
}
