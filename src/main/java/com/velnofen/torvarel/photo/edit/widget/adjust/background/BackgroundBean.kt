/*
 * Holds one background option: its resource name, gradient colors and whether it is selected.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import androidx.annotation.Keep

import com.velnofen.torvarel.user.format.CColor

@Keep
data class BackgroundBean(
        val resName: String = "",
        var color: CColor,
        var isSelected: Boolean = false
)
