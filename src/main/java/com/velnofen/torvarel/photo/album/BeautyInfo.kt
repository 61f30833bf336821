package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 *美颜
 */
@Keep
data class BeautyInfo(var sharp: Float = 0.0f, var smooth: Float = 0.0f, var white: Float = 0.0f, var selectType: Int = 0,
        var autoBeautyInfo: AutoBeautyInfo? = null)
