/*
 * Describes one makeup preset with its icon, type code, adjustable strength, label and selection
 * flag; two beans count as equal whenever their types match.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.makeup

import androidx.annotation.Keep

@Keep
data class MakeupBean(
    val iconId: Int = -1,
    val type: Int = -1,
    var value: Float = 0f,
    val resName: String = "",
    var isSelected: Boolean = false
) {
    fun copy(): MakeupBean = MakeupBean(iconId, type, value, resName, isSelected)

    override fun equals(other: Any?): Boolean {
        if (other !is MakeupBean) return false
        if (other.type == type) return true
        return super.equals(other)
    }
}
