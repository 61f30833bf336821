package com.velnofen.torvarel.photo.edit.beauty

import androidx.annotation.Keep

// 美颜
@Keep
data class FaceBeautyRequestBean(
    val Action: String = "FaceBeauty",
    // 原图
    val ImageURL: String = "",
    // 锐化程度
    val Sharp: Float = 0f,
    // 平滑程度
    val Smooth: Float = 0f,
    // 美白程度
    val White: Float = 0f
)
