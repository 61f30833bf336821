/*
 * Bundles a picture path with its auto-beauty flag, an Operate and an EffectInfo.
 */
package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

@Keep
data class PicInfo(
    val picPath: String,
    val autoBeautyOpen: Boolean,
    val operate: Operate,
    val effectInfo: EffectInfo
)
