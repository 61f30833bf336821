package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 *背景合并相关
 */
@Keep
data class MergeInfo(val blur: Int, val strong: Int)
