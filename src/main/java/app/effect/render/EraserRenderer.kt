/*
 * Replays the saved eraser and brush strokes as textured points into an offscreen texture the size
 * of the layer's edit area. onSurfaceCreated loads the program, its locations and the brush
 * texture, and onSurfaceChanged makes the framebuffer. Each onDrawFrame clears the output to
 * transparent and redraws every stroke from the start of the record up to the current one.
 * setEraserState must be called before the first frame with a non-zero edit size, because the draw
 * uses the state with !!. For each stroke, buildVertexBuffer sets panSize, eraserType and
 * pointCUnt, and drawStroke then reads them, so the two must run in that order.
 */
package app.effect.render

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.camera.mask.EditLayer
import app.edit.gl.GlUtils
import app.edit.gl.ShaderProgramLoader
import app.edit.touch.TouchController
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserData
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class EraserRenderer(val context: Context, val picLayer: EditLayer) : GLSurfaceView.Renderer {

    var program = 0
    var vertexPositionHandle = 0
    var textureHandle = 0
    var panTypeHandle = 0
    var panSizeHandle = 0

    var brushTexture = 0
    private var eraserState: TouchController? = null
    var panSize = 0f
    var eraserType = 0
    /**
     * Number of points in the stroke being drawn, set by buildVertexBuffer and used as the
     * glDrawArrays count.
     */
    var pointCUnt = 0
    var mergeType = 1

    var framebuffer = 0
    var outputTexture = 0
    /**
     * Recorded when the output texture is first created; later frames keep using this size.
     */
    private var outputWidth = 0
    private var outputHeight = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // 运行shader程序
        program = ShaderProgramLoader.loadProgram(context.resources, "effect/eraser_vertext.glsl", "effect/eraser_fragment.glsl")
        // point位置
        vertexPositionHandle = GLES20.glGetAttribLocation(program, "vPosition")
        // 纹理位置
        textureHandle = GLES20.glGetUniformLocation(program, "vTexture")
        panTypeHandle = GLES20.glGetUniformLocation(program, "panType")
        panSizeHandle = GLES20.glGetUniformLocation(program, "panSize")

        // The brush tip image is loaded once per surface from a drawable and bound as the point
        // texture for every stroke.
        brushTexture = GlUtils.createTexture(BitmapFactory.decodeResource(context.resources, R.drawable.brush_paint_normal_128))
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        createFramebuffer()
    }

    private fun createFramebuffer() {
        val framebuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, framebuffers, 0)
        framebuffer = framebuffers[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        // 用完以后，解绑
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        //解绑fbo
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    override fun onDrawFrame(gl: GL10) {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        GLES10.glEnable(GL10.GL_BLEND)
        GLES10.glEnable(2833)
        GLES10.glEnable(GL10.GL_POINT_SMOOTH)
        GLES10.glEnable(GL10.GL_POINT_SMOOTH_HINT)

        // Nothing is drawn until the layer reports a non-zero edit size.
        if (picLayer.editWidth == 0 || picLayer.editHeight == 0) return
        // A value of 0 means no output texture exists yet, so it is created once, at the edit size
        // of that frame.
        if (outputTexture == 0) {
            outputWidth = picLayer.editWidth
            outputHeight = picLayer.editHeight
            outputTexture = GlUtils.createTexture(outputWidth, outputHeight)
        }
        //显示窗口
        GLES20.glViewport(0, 0, outputWidth, outputHeight)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0)
        //清屏 透明
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        //每次有笔法，才需要做绘制
        var pen: EraserData? = eraserState!!.eraserRecord.rootEraser //初始点为空笔法
        // When the current entry is the root, there are no strokes, and the output stays fully
        // transparent.
        if (pen == eraserState!!.eraserRecord.currentEraser) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0) //解绑
            GLES20.glDisable(GL10.GL_BLEND)
            return
        }
        // Follows the next links and stops right after drawing the current entry, so entries after
        // it are not drawn. If the current entry is never reached, the loop runs to the end of the
        // list.
        while (pen?.next != null) {
            pen = pen!!.next
            drawStroke(pen!!) //有笔法，才需要做绘制
            if (pen == eraserState!!.eraserRecord.currentEraser) break
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0) //解绑
        GLES20.glDisable(GL10.GL_BLEND)
    }

    private fun drawStroke(data: EraserData) {
        // A stroke with no points is skipped, and this state is left untouched.
        val vb = buildVertexBuffer(data) ?: return
        // Type 1 scales the existing colour by (1 - brush alpha), so alpha 1 clears a pixel and
        // alpha 0.25 keeps 75% of it. Any other type adds the brush over what is already there.
        if (eraserType == 1) { //橡皮擦情况下使用
            GLES10.glBlendFunc(GLES10.GL_ZERO, GLES10.GL_ONE_MINUS_SRC_ALPHA)
        } else { //画笔
            GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA)
        }

        GLES20.glUseProgram(program)

        //设置笔尖
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, brushTexture)
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glEnableVertexAttribArray(vertexPositionHandle)
        GLES20.glVertexAttribPointer(vertexPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vb)

        GLES20.glUniform1f(panSizeHandle, panSize) //画笔大小
        // The point count comes from the buildVertexBuffer call made for this stroke.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointCUnt)

        GLES20.glDisableVertexAttribArray(vertexPositionHandle)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    // 把笔法的点转换为 OpenGL 坐标系内的顶点缓冲
    private fun buildVertexBuffer(data: EraserData): FloatBuffer? {
        // Returns null before changing any field, so an empty stroke leaves the previous stroke's
        // settings in place.
        if (data.data.isEmpty()) return null
        panSize = data.size
        eraserType = data.type
        pointCUnt = data.data.size
        mergeType = data.mergeType
        val pointList = ArrayList<PointF>(data.data)
        val vertexCoords = FloatArray(pointList.size * 2)
        for (i in pointList.indices) {
            val pointF: PointF = pointList[i]
            var x = pointF.x
            var y = pointF.y
            // Maps 0..editWidth onto -1..1; for example, x = 250 with editWidth = 1000 gives 0.25
            // × 2 - 1 = -0.5. Y is not flipped, so y = 0 maps to -1.
            x = x / picLayer.editWidth * 2 - 1 // 转换到 OpenGL 坐标系内的点
            y = y / picLayer.editHeight * 2 - 1
            vertexCoords[i * 2] = x // 设置顶点坐标
            vertexCoords[i * 2 + 1] = y
        }

        // Uses 4 bytes per float in native order, then rewinds to 0 so GL reads from the first
        // point.
        val vb = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        vb.order(ByteOrder.nativeOrder())
        val vertexBuffer = vb.asFloatBuffer()
        vertexBuffer.put(vertexCoords)
        vertexBuffer.position(0)

        return vertexBuffer
    }

    fun getEraserState(): TouchController? {
        return eraserState
    }

    fun setEraserState(eraserState: TouchController) {
        this.eraserState = eraserState
    }


}
