/*
 * Holds one eraser stroke as a list of touch points with a type, a size and a merge mode, plus
 * preview and next links to other strokes.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.graphics.PointF

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

import java.util.ArrayList

@Keep
data class EraserData(
    var data: ArrayList<PointF>,
    var type: Int,
    var size: Float,
    var mergeType: Int = 1
) {

    /**
     * moveTo appends a single point and pathTo appends a batch in order, so the list keeps the
     * order in which points were added.
     */
    fun moveTo(pointF: PointF) {
        data.add(pointF)
    }

    fun pathTo(array: ArrayList<PointF>) {
        data.addAll(array)
    }

    /**
     * Both links are marked with Expose(serialize = false), so Gson leaves them out when it
     * honours Expose annotations.
     */
    @Expose(serialize = false)
    var preview: EraserData? = null

    @Expose(serialize = false)
    var next: EraserData? = null

    // Identity comparison instead of the generated content comparison
    override fun equals(other: Any?): Boolean {
        synchronized(this) {
            return super.equals(other)
        }
    }
}
