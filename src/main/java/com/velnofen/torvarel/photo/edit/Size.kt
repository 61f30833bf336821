/*
 * Immutable holder of print and piex width and height; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.velnofen.torvarel.photo.edit

import androidx.annotation.Keep

@Keep
data class Size(
    val printWidth: Int,
    val printHeight: Int,
    val piexWidth: Int,
    val piexHeight: Int
)
