/*
 * Shows the photo editor as an OpenGL ES 2 surface whose EffectRenderer draws a MaskLayer and an
 * EditLayer created here. Calls that load masks, set bitmaps, apply operations, reset or release
 * are posted with queueEvent so they run on the GL thread. Zoom, path, effect index, blur radius,
 * fade-out and touch forwarding are called directly on the caller's thread. Once a
 * PhotoEditTouchView is attached, it shares the two layers, and each measurement it makes sets the
 * renderer size and a viewport centered in this view.
 */
package com.velnofen.torvarel.photo.edit.widget.editer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import app.edit.gl.SharedEglContextFactory
import app.edit.touch.TouchController
import app.camera.mask.EditLayer
import app.camera.mask.MaskLayer
import app.effect.render.EffectRenderer
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.photo.album.Operate

class EditorView : GLSurfaceView {
    var photoTouchView: PhotoEditTouchView? = null
    var originalPhoto = false
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    var dressLayer: MaskLayer
    var picLayer: EditLayer
    var contentRender: EffectRenderer

    /**
     * The EGL version, config chooser and context factory are set before setRenderer because
     * GLSurfaceView rejects these calls after a renderer is set. The config asks for 8 bits per
     * colour channel, a 16-bit depth buffer and no stencil, and the surface format is translucent.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        dressLayer = MaskLayer(context)
        picLayer = EditLayer()
        contentRender = EffectRenderer(context, dressLayer, picLayer)
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        setEGLContextFactory(SharedEglContextFactory)
        setRenderer(contentRender)
    }

    fun dressOperate(): Operate {
        return dressLayer.toOperate()
    }

    fun picOperate(): Operate {
        return picLayer.toOperate()
    }

    fun setPicZoom(zoom: Float) {
        picLayer.zoom = zoom
    }

    fun setPath(start: ArrayList<Int>, end: ArrayList<Int>) {
        contentRender.setPath(start, end)
    }

    fun editImagePath(): String {
        return picLayer.getEditImagePath()
    }

    fun setEffectIndex(effectIndex: Int) {
        contentRender.setEffectIndex(effectIndex)
    }

    fun attachTouchView(touchView: PhotoEditTouchView) {
        photoTouchView = touchView
        // The touch view gets the same layer instances the renderer draws, so gestures it routes
        // change what appears here.
        photoTouchView?.bindLayers(dressLayer, picLayer)
        photoTouchView?.addListener(object : PhotoEditTouchView.MeasureListener {
            override fun onSizeChanged(width: Int, height: Int) {
                viewHeight = height
                viewWidth = width
                contentRender.setSize(width, height)

                // Center the content inside this view
                val blankWidth = (measuredWidth - width) / 2f
                val blankHeight = (measuredHeight - height) / 2f
                // Example: if this view measures 1080x1920 and the touch view reports 1080x1440,
                // then blankWidth is 0 and blankHeight is 240, giving the viewport (0, 240, 1080,
                // 1440).
                contentRender.setViewport(blankWidth.toInt(), blankHeight.toInt(), width, height)
            }
        })
    }

    fun setBlurRadius(blurRadius: Int) {
        contentRender.setBlurRadius(blurRadius)
    }

    fun setCallback(success: (path: String) -> Unit) {
        // The renderer's callback is wrapped so that `success` is posted to the UI thread rather
        // than run on the thread that delivers the path.
        contentRender.setCallback { path -> TaskUtil.postOnUiThread { success(path) } }
    }

    fun loadDressMask(maskPath: Int) {
        queueEvent {
            dressLayer.loadMask(maskPath)
        }
    }

    fun fadeOutDress() {
        dressLayer.fadeOut()
    }

    fun handleTouchEvent(e: TouchController) {
        contentRender.handleEvent(e)
    }

    fun setBitmaps(bg: Bitmap, edit: Bitmap) {
        queueEvent {
            picLayer.setBitmaps(bg, edit)
        }
    }

    fun setEditBitmap(edit: Bitmap) {
        queueEvent {
            picLayer.setEditBitmap(edit)
        }
    }

    /**
     * The flag is stored here and also pushed to the touch view, where `true` leaves touch-downs
     * to default View handling instead of the layers.
     */
    fun setEditingEnabled(enabled: Boolean) {
        contentRender.setEnabled(enabled)
        originalPhoto = enabled
        photoTouchView?.applyOriginalPhoto(enabled)
    }

    fun resetRender() {
        queueEvent {
            contentRender.reset()
        }
    }

    fun applyDressOperate(operate: Operate) {
        queueEvent { dressLayer.applyOperate(operate) }
    }

    fun applyPicOperate(operate: Operate) {
        queueEvent { picLayer.applyOperate(operate) }
    }

    fun releaseRender() {
        queueEvent { contentRender.release() }
    }

}
