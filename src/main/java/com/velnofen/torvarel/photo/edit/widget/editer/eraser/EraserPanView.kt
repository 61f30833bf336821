/*
 * Draws a preview of the eraser size as a translucent filled disc with an optional white ring. The
 * disc is centred in the view unless centerX and centerY are set. The view starts GONE: show makes
 * it visible and cancels the latest pending hide, and hideLater hides it after one second. Its
 * radius comes from updatePanSize, scaled by paintShowRate.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.content.Context

import android.graphics.Canvas

import android.graphics.Color

import android.graphics.Paint

import android.graphics.PaintFlagsDrawFilter

import android.util.AttributeSet

import android.view.View

import com.renrolin.util.DensityUtil

class EraserPanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var paint = Paint()
    var centerY = 0f
    var colorBorder = Color.WHITE
    var colorInner = Color.parseColor("#802291FA")
    var centerX = 0f
    var border = true
    var panSize = 0f
    /**
     * The filter adds anti-aliasing and bitmap filtering to everything drawn on this canvas.
     */
    private val drawFilter = PaintFlagsDrawFilter(
        0, Paint.ANTI_ALIAS_FLAG
                or Paint.FILTER_BITMAP_FLAG
    )
    var borderWidth = 0f
    var paintShowRate = 1f


    init {
        borderWidth = DensityUtil.dip2px(context, 1f).toFloat()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.isDither = true
        paint.strokeWidth = borderWidth
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        visibility = GONE
    }


    fun setBorderShown(shown: Boolean) {
        border = shown
    }


    var hiddenAction: Runnable? = null
    fun hideLater() {
        hiddenAction = Runnable { visibility = GONE }
        postDelayed(hiddenAction, 1000)
    }

    /**
     * This only stores the rate. It takes effect on the next updatePanSize call.
     */
    fun updatePaintShowRate(d: Float) {
        paintShowRate = d
    }


    fun updatePanSize(paintSize: Float) {
        // Example: a paint size of 40 with a rate of 0.5 gives a disc radius of 10.
        panSize = (paintSize * paintShowRate) / 2
        invalidate()
    }


    fun show() {
        visibility = VISIBLE
        removeCallbacks(hiddenAction)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = drawFilter
        // If either coordinate is 0, both are reset to the view's centre.
        if (centerX == 0f || centerY == 0f) {
            centerX = measuredWidth / 2f
            centerY = measuredHeight / 2f
        }
        if (border) {
            paint.color = colorBorder
            paint.style = Paint.Style.STROKE
            // The ring is centred one border width beyond the disc's edge, so its stroke does not
            // cover the fill.
            canvas.drawCircle(centerX, centerY, panSize + borderWidth, paint)
        }
        paint.color = colorInner
        //画中心
        paint.style = Paint.Style.FILL
        canvas.drawCircle(centerX, centerY, panSize, paint)
    }
}
