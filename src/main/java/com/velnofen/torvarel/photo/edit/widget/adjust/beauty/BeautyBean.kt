/*
 * Mutable state of one beauty option: its icons, type code, strength value, label and selection
 * flag.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.beauty

import androidx.annotation.Keep

@Keep
data class BeautyBean(
    val iconId: Int= -1,
    val selectIcon: Int = -1,
    val type: Int = -1,
    var value: Float = 0f,
    val resName: String = "",
    var isSelected: Boolean = false
)
