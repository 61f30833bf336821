/*
 * Blends two textures, baseTexture on unit 0 and upTexture on unit 1, into an offscreen texture
 * sized from the edit layer. The blend is chosen by the integers mergeType and clearFlag, which
 * are passed to the shader. Unlike the blur pass, it draws on every frame that has a non-zero edit
 * size. onSurfaceCreated loads the program, onSurfaceChanged creates the framebuffer, and
 * onDrawFrame attaches outputTexture and draws a full quad. Callers read the result through
 * outputTexture.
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

class MergeRenderer(val context: Context, val picLayer: EditLayer) : GLSurfaceView.Renderer {

    private var program = 0
    private var positionLocation = 0
    private var coordLocation = 0
    private var textureLocation = 0
    private var upTextureLocation = 0
    private var mergeTypeLocation = 0
    private var clearLocation = 0

    private val vertexCoords = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val textureCoords = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    private var framebuffer = 0

    var viewWidth = 0
    var viewHeight = 0

    /**
     * A value of 0 means there is no output yet. onDrawFrame then creates it at editWidth by
     * editHeight and keeps that size until the field goes back to 0.
     */
    var outputTexture = 0
    private var outputWidth = 0
    private var outputHeight = 0

    /**
     * Both are names owned by the caller. They must be set before a frame, and release never
     * deletes them.
     */
    var baseTexture = 0 /* 上一个 纹理 */
    var upTexture = 0 /* 当前 纹理 */

    var mergeIndex = 0

    /**
     * Sent unchanged as integers to the shader's mergeType and clear uniforms. Their meaning lives
     * in merge_fragment.glsl.
     */
    var mergeType = 0
    var clearFlag = 0


    /**
     * 创建 帧缓冲 FrameBuffer
     * 引申 & 单独创建一个FrameBuffer不与 RenderBuffer结合使用也是被允许的
     */
    private fun createFramebuffer() {
        // No texture is attached here, so the framebuffer has no colour target until onDrawFrame
        // attaches outputTexture.
        val frames = IntArray(1)
        GLES20.glGenFramebuffers(1, frames, 0)
        framebuffer = frames[0]
        //bind OpenGL FRAMEBUFFER
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        /* unbind texture */
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        /* unbind framebuffer */
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * 实例化缓冲数据
     */
    private fun initBuffers() {
        // Direct buffers in native order, with the position reset to 0, let glVertexAttribPointer
        // read the floats from the first vertex.
        var byteBuffer = ByteBuffer.allocateDirect(vertexCoords.size * 4) //1.拿到缓冲首地址
        byteBuffer.order(ByteOrder.nativeOrder()) //2.使用本机位顺序
        vertexBuffer = byteBuffer.asFloatBuffer() //3.使用Asfloat将内存中一块空间强制转化为float数组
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
        GLES20.glDeleteProgram(program)
        // Zeroing each field after deletion makes the outputTexture == 0 check in onDrawFrame
        // create a new texture if drawing resumes.
        program = 0
        GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
        framebuffer = 0
        GLES20.glDeleteTextures(1, intArrayOf(outputTexture), 0)
        outputTexture = 0
    }

    override fun onDrawFrame(gl: GL10?) {

        // With no edit size there is no output size, so the frame is skipped.
        if (picLayer.editWidth == 0 || picLayer.editHeight == 0) return

        if (outputTexture == 0) {
            outputWidth = picLayer.editWidth
            outputHeight = picLayer.editHeight
            outputTexture = GlUtils.createEmptyTexture(outputWidth, outputHeight)
        }

        // The viewport matches the output texture, not the window size from onSurfaceChanged.
        GLES20.glViewport(0, 0, outputWidth, outputHeight)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0)
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)
        // Each texture gets its own unit, and each sampler uniform gets that unit number: 0 for
        // the base texture and 1 for the up texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, baseTexture)
        GLES20.glUniform1i(textureLocation, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, upTexture)
        GLES20.glUniform1i(upTextureLocation, 1)
        //使用哪种混合模式
        GLES20.glUniform1i(mergeTypeLocation, mergeType)
        //是否清空
        GLES20.glUniform1i(clearLocation, clearFlag)
        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(coordLocation)
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(coordLocation)

        // Only unit 1 is unbound here, because it is the active unit, so unit 0 keeps baseTexture
        // bound. Afterwards the default framebuffer is restored.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        GLES20.glViewport(0, 0, width, height)
        // GLSurfaceView runs this after onSurfaceCreated and before the first draw, so the
        // framebuffer exists when onDrawFrame attaches to it.
        createFramebuffer()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // The names looked up below must match merge_fragment.glsl. A name that is not found gets
        // location -1, and GL ignores uploads to it.
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/merge_fragment.glsl")
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition")
        coordLocation = GLES20.glGetAttribLocation(program, "vCoord")
        textureLocation = GLES20.glGetUniformLocation(program, "texture")
        upTextureLocation = GLES20.glGetUniformLocation(program, "upTexture")
        mergeTypeLocation = GLES20.glGetUniformLocation(program, "mergeType")
        clearLocation = GLES20.glGetUniformLocation(program, "clear")
        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)
        initBuffers()
    }
}
