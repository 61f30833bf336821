package com.velnofen.torvarel.home

import androidx.annotation.Keep

/**
 * One layout rule with float size bounds. Every field defaults to zero.
 */
@Keep
data class STypeRule(
    val max_h: Float = 0f,  // 最大高
    val max_w: Float = 0f,  // 最大宽
    val min_h: Float = 0f,  // 最小高
    val min_w: Float = 0f,  // 最小宽
    val pic_count: Int = 0, // 照片数量
    val pic_style: Int = 0  // 排版
)
