/*
 * A flat copy of a stroke's points, type, size and merge mode, without the chain links.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.graphics.PointF

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class EraserDataSave(
    var data: ArrayList<PointF>,
    var type: Int,
    var size: Float,
    var mergeType: Int = 1
)
