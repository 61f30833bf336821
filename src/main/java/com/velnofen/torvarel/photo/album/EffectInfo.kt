package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 *效果相关
 */
@Keep
data class EffectInfo(val background: String, val mergeInfo: MergeInfo,val beautyInfo:BeautyInfo,val makeupInfo: MakeupInfo)
