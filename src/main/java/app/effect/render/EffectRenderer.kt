/*
 * Builds each frame by chaining render passes. BlurMergeRenderer produces a blended blur texture.
 * When the mask branch is on, an eraser pass and a merge pass may combine that texture with a
 * mask. DressRenderer applies the effect using the chosen texture as its mask input, and
 * SimpleRenderer draws the result into the viewport. Setters pass editing state to the pass that
 * owns it, and surface callbacks go to every pass in a fixed order.
 */
package app.effect.render

import android.content.Context
import android.opengl.GLSurfaceView
import app.camera.mask.EditLayer
import app.camera.mask.MaskLayer
import app.edit.gl.RenderCallback
import app.edit.touch.TouchController
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class EffectRenderer(val context: Context, private val dressLayer: MaskLayer, private val picLayer: EditLayer) : GLSurfaceView.Renderer {
    val renderRenderer: SimpleRenderer
    private val effectPipeline: DressRenderer
    private val blurRenderer: BlurMergeRenderer

    private val overlayPass: EraserRenderer
    private val contourPass: MergeRenderer

    var width: Int = 0
    var height: Int = 0

    init {
        renderRenderer = SimpleRenderer(context)
        effectPipeline = DressRenderer(context, dressLayer, picLayer)
        blurRenderer = BlurMergeRenderer(context, picLayer)
        overlayPass = EraserRenderer(context, picLayer)
        contourPass = MergeRenderer(context, picLayer)
    }

    fun setBlurRadius(radius: Int) {
        blurRenderer.setBlurRadius(radius)
    }

    fun setCallback(callback: RenderCallback) {
      effectPipeline.requestSave(callback)
    }

    fun handleEvent(controller: TouchController) {
        overlayPass.setEraserState(controller)
    }

    fun setSize(width: Int, height: Int) {
        effectPipeline.setSize(width, height)
    }

    fun setEnabled(enable: Boolean) {
        effectPipeline.setOriginalPhoto(enable)
    }

    fun reset() {
        effectPipeline.markReady()
    }

    fun release() {
        renderRenderer.release()
        effectPipeline.releaseResources()
        blurRenderer.release()
    }

    fun setPath(start: ArrayList<Int>, end: ArrayList<Int>) {
        // An empty start or end list turns the mask branch off; for example, sizes 2 and 3 give 1,
        // while sizes 0 and 3 give 0.
        useEffect = if (start.size == 0 || end.size == 0) {
            0
        } else {
            1
        }
        effectPipeline.setColors(start, end)
    }

    /**
     * 1 lets onDrawFrame use the mask branch; any other value uses the blur texture alone.
     */
    var useEffect = 0

    override fun onDrawFrame(gl10: GL10) {
        // Called every frame, but it only re-renders when the blur radius changed; otherwise its
        // existing textureId is reused.
        blurRenderer.onDrawFrame(gl10)

        var maskTextureId = if (useEffect == 1) {
            // The mask layer picks the branch: only type 1 runs the eraser and merge passes.
            val maskType = dressLayer.prepareMask()
            if (maskType == 1) {
                overlayPass.onDrawFrame(gl10)

                // The blur texture is the base, and the eraser output is the upper layer, merged
                // with type 1.
                contourPass.baseTexture = blurRenderer.textureId
                contourPass.upTexture = overlayPass.outputTexture
                contourPass.mergeType = 1
                contourPass.onDrawFrame(gl10)

                contourPass.outputTexture
            } else {
                blurRenderer.textureId
            }
        } else {
            blurRenderer.textureId
        }

        // The chosen texture becomes DressRenderer's mask input, and DressRenderer's output is
        // what SimpleRenderer draws.
        effectPipeline.maskTexture = maskTextureId
        effectPipeline.onDrawFrame(gl10)

        renderRenderer.textureId = effectPipeline.outputTexture
        renderRenderer.onDrawFrame(gl10)
    }

    /**
     * The size is stored and passed unchanged to every pass.
     */
    override fun onSurfaceChanged(gl10: GL10?, width: Int, height: Int) {
        this.width = width
        this.height = height

        blurRenderer.onSurfaceChanged(gl10, width, height)
        effectPipeline.onSurfaceChanged(gl10, width, height)
        renderRenderer.onSurfaceChanged(gl10, width, height)
        overlayPass.onSurfaceChanged(gl10, width, height)
        contourPass.onSurfaceChanged(gl10, width, height)
    }

    override fun onSurfaceCreated(gl10: GL10, eGLConfig: EGLConfig?) {
        blurRenderer.onSurfaceCreated(gl10, eGLConfig)
        effectPipeline.onSurfaceCreated(gl10, eGLConfig)
        renderRenderer.onSurfaceCreated(gl10, eGLConfig)
        overlayPass.onSurfaceCreated(gl10, eGLConfig)
        contourPass.onSurfaceCreated(gl10, eGLConfig)
    }

    fun setEffectIndex(index: Int) {
        effectPipeline.setStrength(index)
    }

    fun setViewport(x: Int, y: Int, width: Int, height: Int) {
        renderRenderer.setViewport(x, y, width, height)
    }
}
