/*
 * Draws four measurement rulers framing the view, each labelled from certSize: pixel height down
 * the left, print height down the right, pixel width across the top and print width across the
 * bottom. Each ruler is two short end ticks joined by a line that is broken around a centred text
 * label. The side labels are rotated about the view centre and then shifted into place.
 * updateCertSize swaps the values and requests a redraw, and onDraw draws nothing until the view
 * has a measured size.
 */
package com.velnofen.torvarel.photo.edit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.edit.Size

class BorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    private val strokeWidth = DensityUtil.dip2px(context, 1F)
    /**
     * tickLength is both the length of each end tick and, halved, the offset of the main line from
     * the ruler's start, so the line runs through the middle of the ticks.
     */
    private val tickLength = DensityUtil.dip2px(context, 8f)
    /**
     * Distance of the left ruler from the left edge and of the top ruler from the top edge.
     */
    private val tickSpacing = DensityUtil.dip2px(context, 8f)
    /**
     * Extra offset that pushes the right and bottom rulers past the inset edge.
     */
    private val textGap = DensityUtil.dip2px(context, 4f)

    //刻度尺向内缩进的间距
    private val inwardSetback = DensityUtil.dip2px(context, 20f)
    /**
     * Color.parseColor reads an eight-digit string as #AARRGGBB, so the first pair sets the
     * transparency of the lines.
     */
    private val lineColor: Int = Color.parseColor("#26262629")
    val textSize = DensityUtil.dip2px(context, 12f)
    private val textColor =  Color.parseColor("#A0A0A3")
    /**
     * Space left between the ruler line and each end of its label.
     */
    private val innerGap = DensityUtil.dip2px(context, 14f)
    private val linePaint = Paint()
    private val textPaint = Paint()
    /**
     * Labels shown until updateCertSize replaces this; the four numbers go to Size by position.
     */
    var certSize: Size = Size(25, 35, 295, 413)

    init {
        linePaint.color = lineColor
        linePaint.strokeWidth = strokeWidth.toFloat()
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
        textPaint.isAntiAlias = true
        textPaint.isDither=true
    }

    //画像素高度刻度
    private fun drawPixelHeightRuler(canvas: Canvas) {
        val startX = tickSpacing
        val startY = inwardSetback
        val endX: Int = startX + tickLength
        val text = "${certSize.piexHeight}px"
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // The gap cut from the vertical line is textWidth plus two innerGap, centred on
        // measuredHeight/2, because the rotated label's width runs vertically; with height 400,
        // textWidth 40 and innerGap 14, the upper segment ends at 166 and the lower one starts at
        // 234.
        val textWidth: Int = rect.width()
        val textHeight: Int = rect.height()
        //画上--------
        canvas.drawLine(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(), startY.toFloat(), linePaint
        )
        //画文字上方刻度
        canvas.drawLine(startX + tickLength / (2f), startY.toFloat(),
            startX + tickLength / (2f),
            ((measuredHeight / (2f)) - innerGap - (textWidth / 2f)),
            linePaint)
        //画文字下方刻度
        canvas.drawLine(startX + tickLength / (2f),
            (measuredHeight / (2f)) + (textWidth / 2f) + innerGap,
            startX + tickLength / (2f),
            (measuredHeight - inwardSetback).toFloat(),
            linePaint)
        //画下-------
        canvas.drawLine(startX.toFloat(),
            (measuredHeight - inwardSetback).toFloat(),
            endX.toFloat(),
            (measuredHeight - inwardSetback).toFloat(),
            linePaint)

        // Rotating 270 degrees about the centre makes the label read bottom to top; in that frame
        // local y points right and local x points up, so the translate moves the baseline from the
        // centre to inwardSetback - textHeight/2 from the left edge, and moves the start down by
        // textWidth/2 to centre the label on the gap.
        canvas.save()
        //旋转270度
        canvas.rotate(270f,
            (measuredWidth / (2f)),
            (measuredHeight / (2f)))
        canvas.translate(-textWidth / (2f), inwardSetback - (textHeight / (2f)) - (measuredWidth / (2f)))
        canvas.drawText(text, (measuredWidth / (2f)), (measuredHeight / (2f)), textPaint)
        //恢复画布
        canvas.restore()
    }

    //画像素宽度刻度
    private fun drawPixelWidthRuler(canvas: Canvas) {
        // Horizontal counterpart along the top edge: the line runs from the inset on the left to
        // the inset on the right, and endX is the y where the end ticks stop, not an x.
        val startX = inwardSetback
        val startY = tickSpacing
        val endX: Int = tickSpacing + tickLength
        val text = "${certSize.piexWidth}px"
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // textWidth / 2 in this method is integer division, so an odd width such as 41 moves each
        // edge of the gap by 20, not 20.5.
        val textWidth = rect.width()
        val textHeight = rect.height()
        //画左--------
        canvas.drawLine(startX.toFloat(),
            startY.toFloat(), startX.toFloat(), endX.toFloat(), linePaint)
        //画上--------
        canvas.drawLine(startX.toFloat(),
            (tickSpacing + tickLength / (2f)),
            ((measuredWidth / (2f)) - innerGap - (textWidth / 2)),
            (tickSpacing + tickLength / (2f)),
            linePaint)
        //画上--------

        canvas.drawLine((measuredWidth / (2f)) + (textWidth / 2) + innerGap,
            (tickSpacing + tickLength / (2f)),
            (measuredWidth - inwardSetback).toFloat(),
            (tickSpacing + tickLength / (2f)),
            linePaint)
        canvas.drawLine((measuredWidth - inwardSetback).toFloat(),
            startY.toFloat(),
            (measuredWidth - inwardSetback).toFloat(),
            endX.toFloat(),
            linePaint)

        //画文字
        canvas.save()
        // No rotation here: the measuredHeight/2 terms cancel, so the baseline sits at
        // inwardSetback - textHeight/2 from the top and x starts at measuredWidth/2 - textWidth/2.
        canvas.translate(-textWidth / (2f), (inwardSetback - (textHeight / (2f)) - (measuredHeight / (2f))))
        canvas.drawText(text, (measuredWidth / (2f)), (measuredHeight / (2f)), textPaint)
        canvas.restore()
    }

    //画打印高度刻度
    fun drawPrintHeightRuler(canvas: Canvas) {
        // Right-hand ruler: it starts textGap beyond the inset edge measuredWidth - inwardSetback
        // and otherwise repeats the left ruler's vertical layout.
        val startX = measuredWidth - inwardSetback + textGap
        val startY = inwardSetback
        val endX: Int = startX + tickLength
        val text = "${certSize.printHeight}mm"
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        val textWidth: Int = rect.width()
        val textHeight: Int = rect.height()
        //画上--------
        canvas.drawLine(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(), startY.toFloat(), linePaint
        )
        //画文字上方刻度
        canvas.drawLine(startX + tickLength / (2f), startY.toFloat(),
            startX + tickLength / (2f),
            ((measuredHeight / (2f)) - innerGap - (textWidth / 2f)),
            linePaint)
        //画文字下方刻度
        canvas.drawLine(startX + tickLength / (2f),
            (measuredHeight / (2f)) + (textWidth / 2f) + innerGap,
            startX + tickLength / (2f),
            (measuredHeight - inwardSetback).toFloat(),
            linePaint)
        //画下-------
        canvas.drawLine(startX.toFloat(), (measuredHeight - inwardSetback).toFloat(), endX.toFloat(), (measuredHeight - inwardSetback).toFloat(), linePaint)

        // Rotating 90 degrees makes the label read top to bottom; the same translate as the
        // pixel-height label now lands in the mirror position, with the baseline at measuredWidth
        // - inwardSetback + textHeight/2 and the start at measuredHeight/2 - textWidth/2.
        canvas.save()
        //旋转90度
        canvas.rotate(90f, (measuredWidth / (2f)), (measuredHeight / (2f)))
        canvas.translate(-textWidth / (2f), inwardSetback - (textHeight / (2f)) - (measuredWidth / (2f)))
        canvas.drawText(text, (measuredWidth / (2f)), (measuredHeight / (2f)), textPaint)
        //恢复画布
        canvas.restore()
    }
    //画打印宽度刻度
    private fun drawWidthRuler(canvas: Canvas) {
        // Bottom ruler: startY lies textGap below measuredHeight - inwardSetback, and endX is the
        // y where its end ticks stop.
        val startX = inwardSetback
        val startY = measuredHeight - inwardSetback + textGap
        val endX: Int = startY + tickLength
        val text = "${certSize.printWidth}mm"
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        val textWidth = rect.width()
        val textHeight = rect.height()
        //画左--------
        canvas.drawLine(startX.toFloat(),
            startY.toFloat(), startX.toFloat(), endX.toFloat(), linePaint)
        //画下--------
        canvas.drawLine(startX.toFloat(),
            (startY + tickLength / (2f)),
            ((measuredWidth / (2f)) - innerGap - (textWidth / 2)),
            (startY + tickLength / (2f)),
            linePaint)
        //画下--------

        canvas.drawLine((measuredWidth / (2f)) + (textWidth / 2) + innerGap,
            (startY + tickLength / (2f)),
            (measuredWidth - inwardSetback).toFloat(),
            (startY + tickLength / (2f)),
            linePaint)
        canvas.drawLine((measuredWidth - inwardSetback).toFloat(),
            startY.toFloat(),
            (measuredWidth - inwardSetback).toFloat(),
            endX.toFloat(),
            linePaint)

        //画文字
        canvas.save()
        // This unrotated translate puts the baseline at measuredHeight - inwardSetback +
        // textHeight + textGap/2, with x centred as in the top ruler.
        canvas.translate(-textWidth / (2f), textGap / (2f) + ((measuredHeight / (2f)) + textHeight - inwardSetback))
        canvas.drawText(text, (measuredWidth / (2f)), (measuredHeight / (2f)), textPaint)
        canvas.restore()
    }

    /**
     * postInvalidate schedules a redraw and may be called off the main thread; PhotoEditView calls
     * this from bindCert.
     */
    fun updateCertSize(size: Size) {
        certSize = size
        postInvalidate()
    }

    /**
     * Set on the canvas in onDraw, this adds anti-aliasing and bitmap filtering to every paint,
     * including linePaint, which sets neither flag itself.
     */
    private val drawFilter =
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawFilter = drawFilter
        // Before the first measure pass both sizes are 0, and the inset arithmetic would give
        // negative or reversed lines, so nothing is drawn.
        if(measuredHeight <= 0 || measuredWidth <= 0 || canvas == null) {
            return
        }
        //打印高：mm 打印宽：mm 像素高：px 像素宽：px
        //像素高
        drawPixelHeightRuler(canvas)
        //打印高
        drawPrintHeightRuler(canvas)
        //像素宽
        drawPixelWidthRuler(canvas)
        //打印宽
        drawWidthRuler(canvas)
    }
}
