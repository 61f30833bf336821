package com.velnofen.torvarel.photo.album

import androidx.annotation.Keep
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserList

/**
 *美容相关
 */
@Keep
data class DressInfo(
        var dressId: Int = -1,
        var operate: Operate? = null,
        var eraserData: EraserList? = null)
