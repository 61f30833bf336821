/*
 * Holds one tab's name plus its mutable position, offset, selection and scroll state.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import androidx.annotation.Keep

@Keep
data class RegularTabBean(
        val name:String = "",
        var position:Int,
        var offset:Int,
        var isSelected:Boolean = false,
        var scroll:Boolean = false,
)
