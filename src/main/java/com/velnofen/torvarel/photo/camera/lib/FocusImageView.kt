/*
 * Draws a square stroke centred on a tapped point over the image and recolours it through a focus
 * attempt. startFocus sets the point in white and cancels any pending hide. onFocusSuccess or
 * onFocusFailed then recolours the stroke and, when disappear is true, posts the hide runnable,
 * which clears the point a second later. onDraw draws nothing while the point is null.
 */
package com.velnofen.torvarel.photo.camera.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renrolin.util.DensityUtil

/**
 * Focus frame drawn around the tapped point: white while focusing, green when focus succeeds,
 * red when it fails. Once the result is shown it hides after a moment, if set to disappear.
 */
class FocusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Half the square's side: 36dp here makes the frame 72dp across.
     */
    private val half = DensityUtil.dip2px(context, 36f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DensityUtil.dip2px(context, 1.5f).toFloat()
    }
    private var point: Point? = null
    private var disappear = true
    private val hide = Runnable {
        point = null
        invalidate()
    }

    fun setDisappear(disappear: Boolean) {
        this.disappear = disappear
    }

    fun startFocus(point: Point) {
        // Cancels a hide posted by the previous result, which would otherwise clear this new point
        // within a second.
        removeCallbacks(hide)
        this.point = point
        paint.color = Color.WHITE
        invalidate()
    }

    fun onFocusSuccess() = showResult(Color.GREEN)

    fun onFocusFailed() = showResult(Color.RED)

    private fun showResult(color: Int) {
        paint.color = color
        invalidate()
        if (disappear) {
            postDelayed(hide, 1000)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val p = point ?: return
        canvas.drawRect(p.x - half, p.y - half, p.x + half, p.y + half, paint)
    }
}
