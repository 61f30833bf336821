/*
 * Shows a transparent OpenGL ES 2 surface whose EraserRenderer2 draws from the editor's render
 * output, positioned by a point and scaled by brush radius and image size. bindLayerView creates
 * the renderer and starts the render thread. The other methods forward to that renderer and do
 * nothing while it is null.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.PointF
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.View
import app.edit.gl.SharedEglContextFactory
import app.effect.render.EraserRenderer2
import com.velnofen.torvarel.photo.edit.widget.editer.EditorView
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditTouchView

class MagnifierGLSurfaceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {

    var layerView: EditorView? = null
    var touchView: PhotoEditTouchView? = null
    var contentRender: EraserRenderer2? = null

    /**
     * These settings must come before setRenderer in bindLayerView, because GLSurfaceView rejects
     * them once a renderer is set.
     */
    init {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        // Drawing above the window on a transparent surface with 8 alpha bits lets only drawn
        // pixels cover the views beneath.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        setEGLContextFactory(SharedEglContextFactory)
    }

    fun bindLayerView(layerView: EditorView) {
        this.layerView = layerView
        // No renderer is created while the editor has nothing to render yet
        val simpleRenderer = layerView.contentRender.renderRenderer
        this.contentRender = simpleRenderer?.let { EraserRenderer2(context, it) }
        // GLSurfaceView throws on a second setRenderer, so this is bound once per view.
        setRenderer(contentRender)
    }

    fun paintSize(painSize: Float) {
        contentRender?.radius = painSize
    }

    fun bindTouchView(touchView: PhotoEditTouchView) {
        this.touchView = touchView
        this.touchView?.addListener(object : PhotoEditTouchView.MeasureListener {
            // contentRender is read when the event fires, so sizes reported before a renderer
            // exists are dropped.
            override fun onSizeChanged(width: Int, height: Int) {
                contentRender?.setImageSize(width, height)
            }
        })
    }

    fun center(point: PointF) {
        contentRender?.updateMatrixForPoint(point)
    }

    fun hidden() {
        visibility = View.GONE
        contentRender?.paused = true
    }

    fun show() {
        visibility = View.VISIBLE
        contentRender?.paused = false
    }

}
