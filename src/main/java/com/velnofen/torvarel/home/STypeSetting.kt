/*
 * Holds layout settings: background width and height, outer and between-picture margins, and a
 * list of STypeRule entries.
 */
package com.velnofen.torvarel.home

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class STypeSetting(
     val bg_h: Int = 0, // 背景高
     val bg_w: Int = 0, // 背景宽
     val margin_h: Float = 0f, // 照片整体上部边距
     val margin_w: Float = 0f, // 照片整体左右边距
     val margin_pic: Float = 0f, // 照片间间隙
     val setting:ArrayList<STypeRule>   // 具体配置
)
