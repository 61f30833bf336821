/*
 * Blurs the layer's display texture and blends the blur with the sharp image into a texture this
 * class owns. A frame runs a horizontal BlurRenderer pass on the display texture, then a vertical
 * pass on that result. It then draws one full-screen quad through a merge shader that samples both
 * the original and the twice-blurred texture, writing into textureId through a framebuffer. The
 * whole chain runs only when the blur half-size differs from the one last drawn, so setBlurRadius
 * is what triggers new output. Surface lifecycle calls set up this renderer's own state first,
 * then forward to both passes.
 */
package app.effect.render

import android.content.Context
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.camera.mask.EditLayer
import app.edit.gl.GlUtils
import app.edit.gl.ShaderProgramLoader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class BlurMergeRenderer(val context: Context, val picLayer: EditLayer) : GLSurfaceView.Renderer {
    private var program = 0
    private var positionHandle = 0
    private var texCoordHandle = 0
    private var textureHandle = 0
    private var blurTextureHandle = 0
    /**
     * Framebuffer name made in onSurfaceChanged; textureId is attached to it on each draw, not at
     * creation.
     */
    private var framebufferId = 0
    /**
     * Merged output read by other renderers. It stays 0 until the first complete draw, which
     * allocates it at the layer's edit size; later edit-size changes do not reallocate it.
     */
    var textureId = 0
    private var outputWidth = 0
    private var outputHeight = 0

    private var vertexBuffer: FloatBuffer? = null
    /**
     * Full-screen quad in clip space, ordered for a four-vertex triangle strip.
     */
    private val vertexCoords = floatArrayOf(
        -1f, -1f,  // 左下
        1f, -1f,  // 右下
        -1f, 1f,  // 左上
        1f, 1f    // 右上
    )
    private var texCoordBuffer: FloatBuffer? = null
    /**
     * Texture coordinates follow the positions without a vertical flip, so v=0 maps to the bottom
     * row.
     */
    private val texCoords = floatArrayOf(
        0f, 0f,  // 左下
        1f, 0f,  // 右下
        0f, 1f,  // 左上
        1f, 1f   // 右上
    )

    var width = 0
    var height = 0

    private val firstPass = BlurRenderer(context, picLayer)
    private val secondPass = BlurRenderer(context, picLayer)

    /**
     * Radius given to each of the two passes: half the requested radius.
     */
    private var halfSize = 0
    /**
     * Half-size of the last completed draw; -1 so the first draw runs even when halfSize is 0.
     */
    private var lastHalfSize = -1

    /**
     * Only generates the framebuffer name; nothing is attached here, since onDrawFrame attaches
     * textureId.
     */
    private fun createFramebuffer() {
        val fbos = IntArray(1)
        GLES20.glGenFramebuffers(1, fbos, 0)
        framebufferId = fbos[0]

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * Each buffer holds 8 floats of 4 bytes in native order so GL reads them correctly;
     * position(0) rewinds after put so the attribute pointer starts at the first vertex.
     */
    private fun initBuffers() {
        val vbb = ByteBuffer.allocateDirect(8 * 4)
        vbb.order(ByteOrder.nativeOrder())
        vertexBuffer = vbb.asFloatBuffer()
        vertexBuffer?.put(vertexCoords)
        vertexBuffer?.position(0)

        val tbb = ByteBuffer.allocateDirect(8 * 4)
        tbb.order(ByteOrder.nativeOrder())
        texCoordBuffer = tbb.asFloatBuffer()
        texCoordBuffer?.put(texCoords)
        texCoordBuffer?.position(0)
    }

    /**
     * Integer division: radius 9 gives halfSize 4 for each pass, and radius 1 gives 0. The next
     * onDrawFrame redraws only if this differs from lastHalfSize.
     */
    fun setBlurRadius(radius: Int) {
        halfSize = radius / 2
        firstPass.blurRadius = halfSize
        secondPass.blurRadius = halfSize
    }

    /**
     * Blur passes are released first, then this renderer's texture, framebuffer and program.
     */
    fun release() {
        secondPass.release()
        firstPass.release()

        GLES20.glFlush()
        GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        GLES20.glDeleteFramebuffers(1, intArrayOf(framebufferId), 0)
        GLES20.glDeleteProgram(program)
    }

    override fun onDrawFrame(gl10: GL10?) {
        // Each early return leaves lastHalfSize unchanged, so a later frame retries the draw.
        if (picLayer.editWidth == 0 || picLayer.editHeight == 0) {
            return
        }
        // Only redraw when the blur radius has changed
        if (lastHalfSize == halfSize) {
            return
        }
        val bitmap = picLayer.displayBitmap
        if (bitmap == null || bitmap.isRecycled) {
            return
        }

        // The horizontal pass reads the display texture, and the vertical pass reads the
        // horizontal result, giving a blur in both directions.
        firstPass.sourceTexture = picLayer.displayTextureId
        firstPass.useHorizontalOffset()
        firstPass.onDrawFrame(gl10)

        secondPass.sourceTexture = firstPass.outputTexture
        secondPass.useVerticalOffset()
        secondPass.onDrawFrame(gl10)

        // Created here, once the edit size is known to be nonzero from the check above.
        if (textureId == 0) {
            outputWidth = picLayer.editWidth
            outputHeight = picLayer.editHeight
            textureId = GlUtils.createTexture(outputWidth, outputHeight)
        }

        // The passes above may have changed the viewport, so reset it to textureId's size before
        // drawing into it.
        GLES20.glViewport(0, 0, outputWidth, outputHeight)

        // Attaching textureId makes the quad render into it instead of the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0)

        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)

        // Unit 0 carries the sharp display texture and unit 1 the blurred one, matching the
        // texture and blurTexture uniforms.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, picLayer.displayTextureId)
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondPass.outputTexture)
        GLES20.glUniform1i(blurTextureHandle, 1)

        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)

        // Recorded after the merge, so later frames skip the whole chain until the radius changes.
        lastHalfSize = halfSize

        // Unbinding restores the default framebuffer, so later drawing goes to the surface.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * Generates a new framebuffer name on each surface change.
     */
    override fun onSurfaceChanged(gl10: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        createFramebuffer()

        firstPass.onSurfaceChanged(gl10, width, height)
        secondPass.onSurfaceChanged(gl10, width, height)
    }

    /**
     * The program and handle lookups need the GL context, which exists only from this callback on.
     */
    override fun onSurfaceCreated(gl10: GL10?, eGLConfig: EGLConfig?) {
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/blur_merge_fragment.glsl")

        positionHandle = GLES20.glGetAttribLocation(program, "vPosition")
        texCoordHandle = GLES20.glGetAttribLocation(program, "vCoord")
        textureHandle = GLES20.glGetUniformLocation(program, "texture")
        blurTextureHandle = GLES20.glGetUniformLocation(program, "blurTexture")

        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)

        initBuffers()

        firstPass.onSurfaceCreated(gl10, eGLConfig)
        secondPass.onSurfaceCreated(gl10, eGLConfig)
    }
}
