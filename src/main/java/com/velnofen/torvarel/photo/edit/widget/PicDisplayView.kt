/*
 * Base frame layout that fits a content area to a picture's pixel aspect ratio inside fixed
 * margins. bindCert builds certSize from the cert's print and pixel sizes, requests layout and
 * registers a one-shot listener that runs fitImageToView once layout completes. fitImageToView
 * works out which axis limits the picture and passes the leftover space, split evenly, to the
 * subclass's setContentPadding.
 */
package com.velnofen.torvarel.photo.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.velnofen.torvarel.photo.edit.Size
import com.velnofen.torvarel.user.format.CertFormateBean

abstract class PicDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    var certSize: Size? = null

    var topGap = 0
    var bottomGap = 0
    var leftGap = 0

    var rightGap = 0

    fun fitImageToView() {
        val pWidth = certSize?.piexWidth ?: 0
        val pHeight =  certSize?.piexHeight ?: 0
        val measureWidth = measuredWidth
        val measureHeight = measuredHeight
        // Guards against dividing by a zero height and against fitting before the view is
        // measured.
        if (pHeight <= 0 || pWidth <= 0 || measuredWidth <= 0 || measuredHeight <= 0) {
            return
        }

        val targetWidth = measuredWidth - leftGap - rightGap
        val targetHeight = measuredHeight - topGap - bottomGap

        val imgRatio =  (pWidth* 1f) / pHeight
        val viewRatio = targetWidth / targetHeight.toFloat()
        //以宽度优先
        if (imgRatio > viewRatio) {
            //根据宽度和图片宽高比求得image view改变后的高度
            val imgViewHeight = ((measureWidth  - leftGap - rightGap) / imgRatio).toInt()
            //根据宽度和图片宽高比求得image view改变后的高度,依差值作为padding再平分
            val padding: Int = (measuredHeight -  imgViewHeight - topGap - bottomGap) / 2
            setContentPadding(0,padding,0, padding)
        } else {
            val imgViewWidth: Int = ((measureHeight - topGap - bottomGap) * imgRatio).toInt()
            //根据高度和图片的宽高比求得View的宽度,依差值作为padding再平分
            val padding: Int = (measuredWidth - imgViewWidth - leftGap-rightGap) / 2
            setContentPadding(padding, 0, padding, 0)
        }
    }

    abstract fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int)
    open fun bindCert(cert: CertFormateBean) {
        //打印高：mm 打印宽：mm 像素高：px 像素宽：px
        certSize = Size(
            printWidth = cert.printSize.width,
            printHeight = cert.printSize.height,
            piexWidth = cert.lPixelSize.width,
            piexHeight = cert.lPixelSize.height
        )

        requestLayout()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the fit runs once per bindCert; each call
                // to bindCert adds its own listener.
                this@PicDisplayView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                fitImageToView()
            }
        })
    }

}
