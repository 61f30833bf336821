/*
 * Runs one blur pass of sourceTexture into an offscreen texture sized from the edit layer, and
 * other code reads the result through outputTexture. onSurfaceCreated compiles the shader and
 * looks up its locations, onSurfaceChanged creates the framebuffer, and onDrawFrame attaches
 * outputTexture to it and draws a full-screen quad. Before a frame the caller sets sourceTexture,
 * blurRadius and one of the two offset directions. A pass is drawn only when blurRadius differs
 * from the value used by the last drawn pass, so an unchanged radius leaves outputTexture as it
 * was.
 */
package app.effect.render

import android.content.Context
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.edit.gl.GlUtils
import app.edit.gl.ShaderProgramLoader
import app.camera.mask.EditLayer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class BlurRenderer(val context: Context, val picLayer: EditLayer) : GLSurfaceView.Renderer {

    private var program = 0
    private var positionLocation = 0
    private var coordLocation = 0
    private var maskTextureLocation = 0
    private var blurLocation = 0
    private var texelWidthLocation = 0
    private var texelHeightLocation = 0

    /**
     * Two triangles as a strip cover clip space from -1 to 1, and the texture coordinates map the
     * same corners onto the full 0..1 texture.
     */
    private val vertexCoords = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val textureCoords = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    private var framebuffer = 0

    /* 进行高斯模糊的纹理 */
    var sourceTexture = 0
    /**
     * Texture the blur is rendered into. A value of 0 means it is not yet made, and onDrawFrame
     * then creates it at the edit layer size.
     */
    var outputTexture = 0
    private var outputWidth = 0
    private var outputHeight = 0

    var blurStrength = 0
    var blurOffset = 0
    private var lastBlurRadius = 0

    var blurRadius = 0      // 模糊核大小（半径 * 2 + 1）
        set(value) {
            // The setter stores the full kernel width, so reading it back gives an odd value:
            // setting 3 stores 7, and setting 0 stores 1.
            field = value * 2 + 1
        }

    var texelWidth = 0f     // 图片 像素点宽度
    var texelHeight = 0f    // 图片 像素点高度

    // sample along x only
    fun useHorizontalOffset() {
        // A zero width would give an infinite step, so the old offsets are kept. Otherwise the
        // step is one pixel in texture units: a width of 1080 gives about 0.000926, and the zeroed
        // y step keeps the shader on a single row.
        if (picLayer.editWidth == 0) return
        texelWidth = 1f / picLayer.editWidth
        texelHeight = 0f
    }

    // sample along y only
    fun useVerticalOffset() {
        // Same rule for columns: a height of 1920 gives a y step of about 0.00052 and a zero x
        // step.
        if (picLayer.editHeight == 0) return
        texelHeight = 1f / picLayer.editHeight
        texelWidth = 0f
    }

    /**
     * Only reserves the framebuffer name. Nothing is attached here, because onDrawFrame attaches
     * the texture on each pass.
     */
    private fun createFramebuffer() {
        val frames = IntArray(1)
        GLES20.glGenFramebuffers(1, frames, 0)
        framebuffer = frames[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * 实例化缓冲数据
     * OpenGL 接受 绘制的数据  需 float  的顶点位置坐标
     */
    private fun initBuffers() {
        //构造顶点坐标buffer(float 4字节)
        var byteBuffer = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        // glVertexAttribPointer needs direct buffers in native byte order. position(0) rewinds
        // after put so that drawing starts at the first vertex.
        byteBuffer.order(ByteOrder.nativeOrder())
        vertexBuffer = byteBuffer.asFloatBuffer()
        vertexBuffer?.put(vertexCoords)
        vertexBuffer?.position(0)

        byteBuffer = ByteBuffer.allocateDirect(textureCoords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        textureBuffer = byteBuffer.asFloatBuffer()
        textureBuffer?.put(textureCoords)
        textureBuffer?.position(0)
    }

    fun release() {
        GLES20.glFlush()
        GLES20.glDeleteTextures(1, intArrayOf(outputTexture), 0)
        GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
        GLES20.glDeleteProgram(program)
    }

    override fun onDrawFrame(gl: GL10?) {

        if (picLayer.editWidth == 0 || picLayer.editHeight == 0) return

        // If the radius has not changed since the last pass, no GL work happens and outputTexture
        // keeps its previous result.
        if (lastBlurRadius == blurRadius) return

        // The bitmap is not drawn here, but a missing or recycled one still skips the pass.
        val maskBitmap = picLayer.displayBitmap ?: return
        if (maskBitmap.isRecycled) return

        //create the output texture if there is none
        if (outputTexture == 0) {
            // The output size is fixed when the texture is made. Later edit size changes do not
            // resize it while outputTexture is non-zero.
            outputWidth = picLayer.editWidth
            outputHeight = picLayer.editHeight
            outputTexture = GlUtils.createEmptyTexture(outputWidth, outputHeight)
        }

        // The viewport matches the output texture rather than the window size set in
        // onSurfaceChanged.
        GLES20.glViewport(0, 0, outputWidth, outputHeight)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0)
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture)
        GLES20.glUniform1i(maskTextureLocation, 0)

        //通知 texel 的半径(模糊半径)
        GLES20.glUniform1i(blurLocation, blurRadius)
        GLES20.glUniform1f(texelWidthLocation, texelWidth)
        GLES20.glUniform1f(texelHeightLocation, texelHeight)

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(coordLocation)
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(coordLocation)

        // The radius is recorded only after a finished draw, so frames that were skipped do not
        // mark a radius as done.
        lastBlurRadius = blurRadius

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // GLSurfaceView calls this after onSurfaceCreated and before the first onDrawFrame, so the
        // framebuffer exists when drawing starts.
        createFramebuffer()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/blur_fragment.glsl")
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition")
        coordLocation = GLES20.glGetAttribLocation(program, "vCoord")
        maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture")
        blurLocation = GLES20.glGetUniformLocation(program, "blur")
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset")
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset")
        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)
        initBuffers()
    }
}
