package com.velnofen.torvarel.photo.edit.beauty

import androidx.annotation.Keep

// 美妆
@Keep
data class FaceMakeupRequestBean(
    val Action: String = "FaceMakeup",
    // 原图
    val ImageURL: String = "",
    // 美妆类型，默认 whole
    val MakeupType: String = "whole",
    // 美妆效果的资源类型，默认 0
    val ResourceType: String = "0",
    // 美妆效果程度
    val Strength: Float = 0f
)
