/*
 * Shows a frame bitmap chosen by resource id, placed near the bottom of the view and movable by
 * gestures. loadMask swaps the bitmap and resets all matrices. prepareMask uploads the texture
 * when needed and reports whether a frame is active, and that result also gates touch handling.
 * fadeOut animates maskScale down to 0 and then marks the frame inactive.
 */
package app.camera.mask

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.view.MotionEvent
import com.velnofen.torvarel.photo.R

/**
 * 边框层
 */
class MaskLayer(val context: Context) : TransformLayer() {

    private var maskHeight: Int
    /**
     * 遮罩bitmap
     */
    private var maskBitmap: Bitmap? = null

    private var textureId = 0

    /**
     * 吧maskBitmap上传到gpu
     */
    fun getMaskTextureId(): Int {
        if (textureId == 0) {
            textureId = uploadTexture(maskBitmap)
        }
        return textureId
    }

    var maskScale: Float = 1F
        private set

    /** 边框资源id */
    private var resId: Int = 0

    init {
        // Decodes a reference image only to read its height. That height fixes the layout scale
        // for every mask loaded later.
        val options = BitmapFactory.decodeResource(context.resources, R.mipmap.bg_camera_mask)
        maskHeight = options.height
    }

    /**
     * Resets all matrices and frees the old texture and bitmap, so the next prepareMask or
     * getMaskTextureId uploads the new bitmap. An id of 0 or below clears the mask.
     */
    fun loadMask(id: Int) {
        resId = id
        transformMatrix.reset()
        operaMatrix.reset()
        layerMatrix.reset()
        if (textureId != 0) {
            // Deleting a GL texture needs the GL context current on the calling thread.
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        }
        textureId = 0
        maskBitmap?.recycle()
        if (resId <= 0) {
            maskBitmap = null
            setLayerSize(0, 0)
            maskScale = 1f
            return
        }
        maskBitmap = BitmapFactory.decodeResource(context.resources, resId)
        setLayerSize(maskBitmap?.width ?: 0, maskBitmap?.height ?: 0)
        maskScale = 1f
    }


    fun fadeOut() {
        val va = ValueAnimator.ofFloat(1f, 0f)
        va.addUpdateListener {
            // maskScale runs from 1 to 0 over 300 ms.
            maskScale = it.animatedValue.toString().toFloat()
        }
        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // A resId of -1 makes prepareMask return 0, so touches are ignored from then on.
                // The bitmap and texture are kept until the next loadMask.
                resId = -1
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        va.duration = 300
        va.start()
    }


    // 没有边框时返回0；否则在需要时上传纹理并返回1
    fun prepareMask(): Int {
        if (resId <= 0) {
            return 0
        }
        // Returns 1 whenever a resource id is set, even when no bitmap could be uploaded.
        if (textureId == 0 && maskBitmap != null && !maskBitmap!!.isRecycled) {
            textureId = uploadTexture(maskBitmap)
            return 1
        }
        return 1
    }

    override fun updateLayout() {
        if (layerWidth <= 0 || layerHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        // Example: with a view of 1080x1920, a reference height of 960 and a mask 400 wide, scale
        // is 2 and translateX = (1080 - 800)/2 = 140. translateY = 1280, so the mask is centred
        // across the view and its top sits at two thirds of the view height.
        scale = (viewHeight.toFloat() / maskHeight)
        transformMatrix.reset()
        transformMatrix.postScale(scale, scale)

        val translateX = (viewWidth - layerWidth * scale) / 2f
        val translateY = viewHeight / 3f * 2f
        transformMatrix.postTranslate(translateX, translateY)
        updateMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val maskRet = prepareMask()
        if (maskRet <= 0) {
            return false
        }
        return gestureHandler.onTouchEvent(event)
    }
}
