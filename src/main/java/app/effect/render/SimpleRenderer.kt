/*
 * Draws a single texture as a full quad into a viewport chosen by the caller. onSurfaceCreated
 * loads the program and vertex buffers. setViewport fixes where the image lands, and textureId
 * names what to draw. Each onDrawFrame clears the surface to light gray and draws the quad.
 */
package app.effect.render

import android.content.Context
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.edit.gl.ShaderProgramLoader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class SimpleRenderer(val context: Context) : GLSurfaceView.Renderer {
    private var program = 0
    private var positionHandle = 0
    private var texCoordHandle = 0
    private var matrixHandle = 0
    private var textureHandle = 0

    private var vertexBuffer: FloatBuffer? = null
    private val vertexCoords = floatArrayOf(
        -1f, -1f,  // 左下
        1f, -1f,  // 右下
        -1f, 1f,  // 左上
        1f, 1f    // 右上
    )
    private var texCoordBuffer: FloatBuffer? = null
    /**
     * The V axis is reversed relative to the positions: the bottom-left vertex samples v=1, so the
     * image is flipped vertically compared with BlurMergeRenderer's mapping.
     */
    private val texCoords = floatArrayOf(
        0f, 1f,  // 左下
        1f, 1f,  // 右下
        0f, 0f,  // 左上
        1f, 0f   // 右上
    )

    var surfaceWidth = 0
    var surfaceHeight = 0

    /**
     * Texture sampled on unit 0; its owner sets it before each draw.
     */
    var textureId = 0

    /**
     * 8 floats of 4 bytes each, in native byte order for GL; position(0) rewinds after filling.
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
     * All start at 0, so until setViewport is called the quad is drawn into a zero-size area.
     */
    var viewportX = 0
    var viewportY = 0
    var viewportWidth = 0
    var viewportHeight = 0

    fun setViewport(x: Int, y: Int, width: Int, height: Int) {
        viewportX = x
        viewportY = y
        viewportWidth = width
        viewportHeight = height
    }

    /**
     * Only the program is deleted; textureId is supplied from outside and is not deleted here.
     */
    fun release() {
        GLES20.glFlush()
        GLES20.glDeleteProgram(program)
    }

    override fun onDrawFrame(gl10: GL10?) {
        // The stored viewport replaces the full-surface one set in onSurfaceChanged; for example,
        // setViewport(0, 100, 1080, 1440) places the image 100 pixels up. glClear ignores the
        // viewport, so the gray fills the whole surface around the image.
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight)
        GLES20.glClearColor(0.98f, 0.98f, 0.98f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(texCoordHandle)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
    }

    /**
     * This full-surface viewport is replaced by the stored one on every draw.
     */
    override fun onSurfaceChanged(gl10: GL10?, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl10: GL10?, eGLConfig: EGLConfig?) {
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/render_fragment.glsl")

        positionHandle = GLES20.glGetAttribLocation(program, "vPosition")
        texCoordHandle = GLES20.glGetAttribLocation(program, "vCoord")
        matrixHandle = GLES20.glGetUniformLocation(program, "matrix")
        textureHandle = GLES20.glGetUniformLocation(program, "texture")

        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)

        initBuffers()
    }
}
