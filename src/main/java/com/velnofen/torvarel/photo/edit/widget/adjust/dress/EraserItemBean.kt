/*
 * Describes one eraser item's icon resources and name, with mutable enable and selection flags;
 * the icons default to -1.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import androidx.annotation.Keep

@Keep
data class EraserItemBean(
    val iconId: Int = -1,
    val selectIcon: Int = -1,
    val unableIcon: Int = -1,
    val resName: String = "",
    var enable:Boolean = false,
    var isSelected:Boolean = false
)
