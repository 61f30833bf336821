package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 *美颜
 */
@Keep
data class AutoBeautyInfo(
    var autoBeautyPath:String? = "",
    var autoBeautyOpen: Boolean = false)
