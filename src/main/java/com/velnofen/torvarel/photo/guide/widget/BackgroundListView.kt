/*
 * Shows a horizontal row of small circles, one per CColor, each filled with a top-to-bottom
 * gradient from its start to its end color and ringed by a thin light-grey stroke. Callers pass a
 * list to setColorList, which copies its entries into the view's own list and then rebuilds every
 * child from that copy, so adding or removing entries in the caller's list later shows nothing
 * until the next call.
 */
package com.velnofen.torvarel.photo.guide.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.user.format.CColor

class BackgroundListView : LinearLayout {

    /**
     * Sizes are converted to pixels once, when the view is built, so they do not change for the
     * view's life.
     */
    private val margin = DensityUtil.dip2px(context, 4f)
    private val itemSize = DensityUtil.dip2px(context, 18f)

    private val colors = ArrayList<CColor>()

    private val strokeColor = Color.parseColor("#edeef0")
    private val strokeWidth = DensityUtil.dip2px(context, 1f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
    }

    /**
     * Replaces the views with one square view of itemSize per color, with margin on both sides, so
     * neighbours sit 8 dp apart. An empty list leaves none and skips the layout request.
     */
    private fun rebuildViews() {
        removeAllViews()
        if (colors.size == 0) {
            return
        }
        for (color in colors) {
            val view = View(context)
            view.background = createBackground(color)

            val layoutParams = LayoutParams(itemSize, itemSize)
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin

            addView(view, layoutParams)
        }
        requestLayout()
    }

    private fun createBackground(color: CColor): Drawable {
        val cd = GradientDrawable()
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, which ends
        // rebuildViews partway through the loop.
        cd.colors = intArrayOf(Color.parseColor(color.start), Color.parseColor(color.end))
        cd.gradientType = GradientDrawable.LINEAR_GRADIENT //渐变模式
        cd.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        // An oval drawn in the square itemSize box comes out as a circle.
        cd.shape = GradientDrawable.OVAL
        cd.setStroke(strokeWidth, strokeColor)
        return cd
    }

    fun setColorList(list: ArrayList<CColor>) {
        // Clearing first makes each call replace the colors rather than append to them.
        colors.clear()
        colors.addAll(list)
        rebuildViews()
    }

}
