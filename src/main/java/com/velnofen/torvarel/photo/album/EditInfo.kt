package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep

/**
 *编辑相关
 */
@Keep
data class EditInfo(val picInfo: PicInfo, val dressInfo: DressInfo)
