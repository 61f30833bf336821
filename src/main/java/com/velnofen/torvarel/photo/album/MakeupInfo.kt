package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 * 化妆
 */
@Keep
data class MakeupInfo(var type: Int = -1, var value: Float = 0.0f)
