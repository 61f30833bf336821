/*
 * Draws the texture held by a SimpleRenderer onto the screen as a full-view quad. It also passes a
 * fixed brush colour, a radius and a border width to a shader, placed by a matrix built from a
 * touch point. The caller sets the image size with setImageSize, then calls updateMatrixForPoint
 * for each point. onSurfaceChanged stores the view size, which the matrix, the viewport and the
 * radius scaling all depend on. onDrawFrame reads drawRender.textureId on every frame, and setting
 * paused skips all drawing.
 */
package app.effect.render

import android.content.Context
import android.graphics.PointF
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import app.edit.gl.GlUtils
import app.edit.gl.ShaderProgramLoader
import com.renrolin.util.DensityUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class EraserRenderer2(val context: Context, val drawRender: SimpleRenderer) : GLSurfaceView.Renderer {

    private var program = 0
    private var positionLocation = 0
    private var coordLocation = 0
    private var matrixLocation = 0
    private var textureLocation = 0
    private var picMatrixLocation = 0
    private var paintColorRLocation = 0
    private var paintColorGLocation = 0
    private var paintColorBLocation = 0
    private var paintColorALocation = 0
    private var radiusLocation = 0
    private var borderLocation = 0

    /**
     * Brush radius in view pixels. onDrawFrame divides it by viewHeight, so 60 on a 1920-high view
     * reaches the shader as 0.03125.
     */
    var radius = 0f
    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    var viewWidth = 0
    var viewHeight = 0

    var imageWidth = 0  //图片宽
    var imageHeight = 0 //图片高

    /**
     * Fixed brush colour as channels from 0 to 1, with alpha 128/255, about 0.5.
     */
    val paintRed = 34f / 255f
    val paintGreen = 145f / 255f
    val paintBlue = 250f / 255f
    val paintAlpha = 128f / 255f
    /**
     * One dp converted to pixels when the renderer is built, for example 3 px at 3x density.
     * onDrawFrame then scales it by viewHeight, like the radius.
     */
    var borderWidth = DensityUtil.dip2px(context, 1f).toFloat()

    val coordsPerVertex = 2

    var matrix = GlUtils.identityMatrix()

    private val vertexCoords = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    /**
     * Unlike the other renderers here, v runs from 1 at the bottom vertices to 0 at the top, which
     * flips the texture vertically.
     */
    private val textureCoords = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)

    var paused = false

    private fun initBuffers() {
        var byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        vertexBuffer = byteBuffer.asFloatBuffer()
        //写
        vertexBuffer?.put(vertexCoords)
        //读
        vertexBuffer?.position(0)

        byteBuffer = ByteBuffer.allocateDirect(textureCoords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        textureBuffer = byteBuffer.asFloatBuffer()
        textureBuffer?.put(textureCoords)
        textureBuffer?.position(0)
    }

    /**
     * updateMatrixForPoint
     */
    fun updateMatrixForPoint(point: PointF) {
        // Ratio of view size to image size on each axis: a 1080-wide view over a 540-wide image
        // gives scaleX 2. With a zero image size the float division gives infinity, so
        // setImageSize must run first.
        val scaleX = viewWidth.toFloat() / imageWidth.toFloat()
        val scaleY = viewHeight.toFloat() / imageHeight.toFloat()
        // Offset of the point from the view centre, as a fraction of the view size. viewWidth / 2
        // is integer division. On a 1080x1920 view, the point (810, 960) gives 0.25 and 0.
        val translateX = (point.x - viewWidth / 2) / viewWidth
        val translateY = (point.y - viewHeight / 2) / viewHeight

        // Rebuilt from identity on each call, so moves do not add up. Each scaleM and translateM
        // multiplies on the right. Applied to a coordinate, the last translate by 0.5 therefore
        // acts first, then the 0.5 scale, then the point offset, then the view-to-image scale.
        matrix = GlUtils.identityMatrix()
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f)
        Matrix.translateM(matrix, 0, translateX, translateY, 0f)
        Matrix.scaleM(matrix, 0, 0.5f, 0.5f, 1f)
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f)
    }

    /**
     * setImageSize
     */
    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    fun release() {
        GLES20.glFlush()
        GLES20.glDeleteBuffers(2, intArrayOf(positionLocation, coordLocation), 0)
    }

    override fun onDrawFrame(gl: GL10?) {

        // A paused frame only changes the clear colour and neither clears nor draws. The next
        // unpaused frame sets its own clear colour again.
        if (paused) {
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            return
        }

        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // textureId is read on every frame, so a new texture from drawRender shows without any
        // extra setup here.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawRender.textureId)
        GLES20.glUniform1i(textureLocation, 0)

        // Carries the point matrix from updateMatrixForPoint. It stays the identity until that
        // method is first called.
        GLES20.glUniformMatrix4fv(picMatrixLocation, 1, false, matrix, 0)

        GLES20.glUniform1f(paintColorRLocation, paintRed)
        GLES20.glUniform1f(paintColorGLocation, paintGreen)
        GLES20.glUniform1f(paintColorBLocation, paintBlue)
        GLES20.glUniform1f(paintColorALocation, paintAlpha)

        // Both lengths are divided by the view height, so the shader gets them in units of view
        // height. A height still at 0 before onSurfaceChanged gives infinity.
        GLES20.glUniform1f(radiusLocation, radius / viewHeight)
        GLES20.glUniform1f(borderLocation, borderWidth / viewHeight)

        // debug text, the result is not used
        "===>" + borderWidth / viewHeight

        GLES20.glEnableVertexAttribArray(positionLocation)
        GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer)

        GLES20.glEnableVertexAttribArray(coordLocation)
        GLES20.glVertexAttribPointer(coordLocation, coordsPerVertex, GLES20.GL_FLOAT, false, 0, textureBuffer)

        // A strip of four vertices draws the two triangles of the full-view quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(coordLocation)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // The stored size feeds the viewport, the point matrix and the radius scaling, so a new
        // surface size changes all three.
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/render_eraser_fragment.glsl")
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition")
        coordLocation = GLES20.glGetAttribLocation(program, "vCoord")
        matrixLocation = GLES20.glGetUniformLocation(program, "matrix")
        textureLocation = GLES20.glGetUniformLocation(program, "texture")
        picMatrixLocation = GLES20.glGetUniformLocation(program, "picMatrix")
        paintColorRLocation = GLES20.glGetUniformLocation(program, "paintColorR")
        paintColorGLocation = GLES20.glGetUniformLocation(program, "paintColorG")
        paintColorBLocation = GLES20.glGetUniformLocation(program, "paintColorB")
        paintColorALocation = GLES20.glGetUniformLocation(program, "paintColorA")
        borderLocation = GLES20.glGetUniformLocation(program, "border")
        radiusLocation = GLES20.glGetUniformLocation(program, "radius")

        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)

        initBuffers()
    }
}
