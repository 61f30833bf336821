/*
 * Holds a home item's format together with either a cached image file path or a drawable resource.
 */
package com.velnofen.torvarel.home

import androidx.annotation.Keep
import com.velnofen.torvarel.user.format.FormatData

@Keep
data class HomeItemBean(
    val format: FormatData,
    val imagePath: String = "",
    val imgRes: Int = 0
)
