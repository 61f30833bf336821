/*
 * Draws a camera overlay for a certificate photo in three parts. A dark veil covers the view and
 * is thinned inside a picture rectangle with the certificate's aspect ratio. A guide image is
 * scaled into that rectangle, and dashed and solid alignment lines are drawn over it.
 * updateCertSize stores the size, and onDraw calls computeLayout while no picture bitmap exists.
 * computeLayout fits the rectangle, then builds the two mask bitmaps and the guide matrix from it.
 * The software layer and xfermode paints make each pass compose against the pixels this view has
 * already drawn.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.edit.Size

class CameraMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    /**
     * Full-view bitmap in the mask colour; the base of the veil layer in onDraw.
     */
    var maskAreaBmp: Bitmap? = null
    /**
     * Bitmap the size of the picture rectangle in the mask colour, used as a shape for SRC_IN and
     * SRC_OUT. It stays null until computeLayout succeeds, and onDraw takes null as its cue to lay
     * out.
     */
    var picAreaBmp: Bitmap? = null
    /**
     * Left and top of the picture rectangle: the gap plus the letterbox padding.
     */
    var maskStart: Int = 0
    var maskTop: Int = 0
    var topGap = DensityUtil.dip2px(context, 20f)
    var bottomGap = DensityUtil.dip2px(context, 20f)
    var leftGap = DensityUtil.dip2px(context, 20f)
    var rightGap = DensityUtil.dip2px(context, 20f)
    /**
     * Letterbox padding per side; -1 until computeLayout runs, after which one of the two is 0.
     */
    var hMask = -1
    var vMask = -1
    var certSize: Size? = null

    var guideBmp: Bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.bg_camera_mask)
    var guidMatrix = Matrix()

    //引导图的尺寸
    val guideBmpWidth = guideBmp.width
    val guidBmpHeight = guideBmp.height
    /**
     * Set to view width over picture width, e.g. 1080 / 960 = 1.125.
     */
    var rate: Float = 1.2f

    private val maskColor = Color.parseColor("#b3262629")
    private val srcOutXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    private val srcInXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val srcXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    private val verticalLinePaint = Paint()
    private val horizontalLinePaint = Paint()
    /**
     * Adds anti-aliasing and bitmap filtering to every paint drawn while the canvas uses this
     * filter.
     */
    private val antiAliasFilter = PaintFlagsDrawFilter(
        0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    )

    init {
        //使用软件图层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        verticalLinePaint.apply {
            color = Color.parseColor("#80FFFFFF")
            strokeWidth = DensityUtil.dip2px(context, 0.5f).toFloat()
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            // SRC makes each line replace the pixels beneath it with its half-transparent white
            // instead of blending over them.
            xfermode = srcXfermode
        }
        horizontalLinePaint.apply {
            color = Color.parseColor("#80FFFFFF")
            strokeWidth = DensityUtil.dip2px(context, 0.5f).toFloat()
            // Dashes of 3 dp with 5 dp gaps set the horizontal lines apart from the solid vertical
            // ones.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    DensityUtil.dip2px(context, 3f).toFloat(),
                    DensityUtil.dip2px(context, 5f).toFloat()), 0f
            )
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = srcXfermode
        }
    }

    /**
     * Scales the guide uniformly so its height equals the picture height h, centres it across the
     * full view width and shifts it down by half the leftover height. With a 1920 px view and h
     * 1280, dy is (1920 - 1280) / 2 = 320, which equals maskTop when topGap and bottomGap are
     * equal.
     */
    private fun updateGuideMatrix() {
        guidMatrix.reset()
        val widthRate = guideBmpWidth * 1f / guidBmpHeight * (measuredHeight - vMask * 2 - topGap - bottomGap)
        val heightRate = (measuredHeight - vMask * 2 - topGap - bottomGap) * 1f / guidBmpHeight
        val dxMove = (measuredWidth - widthRate.toInt()) / 2f
        val dyMove = (measuredHeight - (measuredHeight - vMask * 2 - topGap - bottomGap)) / 2f
        guidMatrix.postScale(heightRate, heightRate)
        guidMatrix.postTranslate(dxMove, dyMove)
    }

    private fun createMaskAreaBmp() {
        maskAreaBmp = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888).also {
            val c = Canvas(it)
            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = maskColor
            }
            c.drawRect(
                0f, 0f, measuredWidth.toFloat(),
                measuredHeight.toFloat(), maskPaint
            )
        }
    }

    private fun createPicAreaBmp() {
        // w and h are the view minus both gaps and both paddings; createBitmap throws if either is
        // not positive.
        val w = (measuredWidth - hMask * 2 - leftGap - rightGap)
        val h = (measuredHeight - vMask * 2 - topGap - bottomGap)
        picAreaBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            val c = Canvas(it)
            val picPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = maskColor
            }
            c.drawRect(
                0f, 0f, w.toFloat(),
                h.toFloat(), picPaint
            )
            rate = measuredWidth * 1f / w
        }
    }

    /**
     * Fits the certificate ratio into the view minus the gaps: a certificate wider than that area
     * gets vertical padding, otherwise horizontal. Example: a 1080 x 1920 view with 60 px gaps
     * leaves 960 x 1800 (0.533). A 300 x 400 certificate (0.75) is wider, so the preview height is
     * 1280 and vMask is (1920 - 1280 - 120) / 2 = 260. That gives maskTop 320 and maskStart 60.
     */
    fun computeLayout() {
        //图片按比例完全显示区域的尺寸
        val sw = certSize?.piexWidth ?: 0
        val sh = certSize?.piexHeight ?: 0
        val measureW = measuredWidth
        val measureH = measuredHeight
        // Without a certificate size or a measured size nothing changes, the bitmaps stay null and
        // onDraw draws nothing.
        if (sw > 0 && sh > 0 && measuredWidth > 0 && measuredHeight > 0) {
            val w = measuredWidth - leftGap - rightGap
            val sRate = sw * 1f / sh
            val pRate = w * 1f / (measuredHeight - topGap - bottomGap)
            if (sRate > pRate) {
                val scaledPreviewHeight = ((measureW - leftGap - rightGap) / sRate).toInt()
                val vPadding = (measureH - scaledPreviewHeight - topGap - bottomGap) / 2
                vMask = vPadding
                hMask = 0
            } else {
                val scaledPreviewWidth = ((measureH - topGap - bottomGap) * sRate).toInt()
                val hPadding = (measureW - scaledPreviewWidth - leftGap - rightGap) / 2
                hMask = hPadding
                vMask = 0
            }
            maskTop = vMask + topGap
            maskStart = hMask + leftGap
            // updateGuideMatrix reads the vMask just set, and onDraw needs both bitmaps.
            createMaskAreaBmp()
            createPicAreaBmp()
            updateGuideMatrix()
            invalidate()
        }
    }

    /**
     * Draws two dashed horizontal lines at one and two thirds of the rectangle height, each inset
     * by the left inset on both sides. Two solid vertical lines sit around the screen's centre X,
     * not the view's. Their spacing is 105/335 of the guide width scaled to that height. Example:
     * with an inset of 320 on a 1920 px view, visibleHeight is 1280 and the dashed lines fall at
     * about 747 and 1173.
     */
    fun drawGuideLines(canvas: Canvas) {
        val verticalInset = vMask + topGap
        val horizontalInset = hMask + leftGap
        val left = horizontalInset.toFloat()
        val viewWidth = measuredWidth.toFloat()
        val visibleHeight = measuredHeight - 2 * verticalInset
        val top = verticalInset.toFloat()
        val realTop = verticalInset
        val visibleWidth = visibleHeight.toFloat() / guidBmpHeight * guideBmpWidth

        // 两条竖线的间距（按引导图宽度 105/335 缩放）
        val startXByRealWidth = 105f * visibleWidth / 335f
        // 获取屏幕中心 X 坐标
        val screenCenterX = DensityUtil.getScreenWidth(context) / 2f

        // 画水平线（三等分）
        val horizonHeight = visibleHeight / 3f
        // 第一条
        val horizontalY1 = realTop.toFloat() + horizonHeight
        canvas.drawLine(left, horizontalY1, left + (viewWidth - left * 2f), horizontalY1, horizontalLinePaint)
        // 第二条
        val horizontalY2 = top + horizonHeight * 2F
        canvas.drawLine(left, horizontalY2, left + (viewWidth - left * 2f), horizontalY2, horizontalLinePaint)

        // 水平居中
        val vStartX1 = screenCenterX - startXByRealWidth / 2f
        val vStartX2 = screenCenterX + startXByRealWidth / 2f
        canvas.drawLine(vStartX1, realTop.toFloat(), vStartX1, realTop.toFloat() + visibleHeight, verticalLinePaint)
        canvas.drawLine(vStartX2, realTop.toFloat(), vStartX2, realTop.toFloat() + visibleHeight, verticalLinePaint)
    }

    //设置证件尺寸
    fun updateCertSize(size: Size) {
        // Only stores the size and redraws; computeLayout reruns from onDraw only while picAreaBmp
        // is null or recycled.
        certSize = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (picAreaBmp == null || picAreaBmp?.isRecycled == true) {
            computeLayout()
        }
        if (picAreaBmp == null || picAreaBmp?.isRecycled == true) {
            return
        }
        // The ratio check below needs the certificate size.
        val sz = certSize ?: return
        //画图片要抗锯齿
        canvas.drawFilter = antiAliasFilter
        var paint = Paint()
        //需要绘制蒙层
        val previewRate = guideBmp.width * 1f / guideBmp.height
        val picRate = sz.piexWidth * 1f / sz.piexHeight
        canvas.save()
        // A guide at least as narrow as the certificate is drawn directly. A wider guide is
        // clipped by first drawing the picture rectangle and then the guide with SRC_IN, which
        // keeps guide pixels only where the rectangle is, scaled by its alpha.
        if (previewRate <= picRate) {
            //单一蒙层
            canvas.drawBitmap(guideBmp, guidMatrix, paint)
        } else {
            //混合蒙层
            canvas.drawBitmap(picAreaBmp!!, maskStart.toFloat(), maskTop.toFloat(), paint)
            paint.xfermode = srcInXfermode //排除蒙层
            canvas.drawBitmap(guideBmp, guidMatrix, paint)
        }
        //恢复画布状态
        canvas.restore()

        // 新建图层：全屏绘制 maskAreaBmp
        //Reverse 排除图片边框
        canvas.saveLayer(
            0f, 0f,
            measuredWidth.toFloat(), measuredHeight.toFloat(), null
        )
        // Clears the SRC_IN left on the shared paint by the else branch. Inside the layer the full
        // veil goes down first. SRC_OUT then rewrites the rectangle to source times (1 -
        // destination alpha), so with mask alpha about 0.70 the veil there drops to about 0.21.
        paint.xfermode = null
        canvas.drawBitmap(maskAreaBmp!!, 0f, 0f, paint)
        paint.xfermode = srcOutXfermode
        canvas.drawBitmap(picAreaBmp!!, maskStart.toFloat(), maskTop.toFloat(), paint)
        canvas.restore()
        // 人脸对齐线
        drawGuideLines(canvas)
    }
}
