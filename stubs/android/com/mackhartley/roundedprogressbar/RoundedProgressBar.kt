// Stand-in for com.mackhartley:roundedprogressbar (not served on Maven Central): a rounded progress
// bar with only the members the app calls (DownloadButton), drawing the track and the filled part.
package com.mackhartley.roundedprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RoundedProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }
    private val rect = RectF()
    private var cornerRadius = 0f
    private var radiusRestricted = true

    /** Current progress, 0 to 100. */
    var progressPercentage = 0.0
        private set

    fun setProgressPercentage(progress: Double, shouldAnimate: Boolean = true) {
        progressPercentage = progress.coerceIn(0.0, 100.0)
        invalidate()
    }

    fun setBackgroundDrawableColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgressDrawableColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setRadiusRestricted(restricted: Boolean) {
        radiusRestricted = restricted
        invalidate()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        // A restricted radius never exceeds half the height, so the ends stay round, not pointed.
        val r = if (radiusRestricted) minOf(cornerRadius, h / 2f) else cornerRadius
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, r, r, backgroundPaint)
        rect.set(0f, 0f, (w * progressPercentage / 100.0).toFloat(), h)
        canvas.drawRoundRect(rect, r, r, progressPaint)
    }
}
