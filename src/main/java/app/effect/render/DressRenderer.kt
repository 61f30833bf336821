/*
 * Draws one composite frame into a texture attached to its own framebuffer, using a single shader
 * program. That program mixes a background texture, an edited texture, a mask texture and a dress
 * texture, together with two 3x3 matrices, gradient colours, a strength value and integer flags.
 * onSurfaceCreated loads the program, looks up every attribute and uniform location and builds the
 * quad buffers, and onSurfaceChanged creates the framebuffer and output texture. onDrawFrame then
 * binds them and draws one full-size quad. The setters only change fields, and the next
 * onDrawFrame reads them, so changes take effect one frame later.
 */
package app.effect.render

import android.content.Context
import android.opengl.GLES10
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import app.activity.ImageUtil2
import app.camera.mask.EditLayer
import app.camera.mask.MaskLayer
import app.edit.gl.GlUtils
import app.edit.gl.RenderCallback
import app.edit.gl.ShaderProgramLoader
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class DressRenderer(val context: Context, val dressLayer: MaskLayer, val picLayer: EditLayer) : GLSurfaceView.Renderer {

    /**
     * Four 2-component corners in triangle-strip order, (-1,-1), (1,-1), (-1,1), (1,1), covering
     * the whole clip space.
     */
    val vertexCoords = floatArrayOf(-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F)
    /**
     * Pairs each corner above with a texture corner, so clip (-1,-1) samples texture (0,0) and
     * clip (1,1) samples (1,1).
     */
    val texCoords = floatArrayOf(0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F)

    var dressProgram = 0
    var dressTextureHandle = 0
    var dressMatrixHandle = 0

    var vertexPositionHandle = 0
    var textureCoordHandle = 0

    var vertexBuffer: FloatBuffer? = null
    var texCoordBuffer: FloatBuffer? = null

    var picMatrixHandle = 0

    var hasBgHandle = 0

    var startbgRHandle = 0
    var endbgRHandle = 0
    var defaultbgRHandle = 0
    var startbgGHandle = 0
    var endbgGHandle = 0
    var defaultbgGHandle = 0
    var startbgBHandle = 0
    var endbgBHandle = 0
    var defaultbgBHandle = 0

    var bgTextureHandle = 0
    var editTextureHandle = 0
    var maskTextureHandle = 0
    var originalPhotoHandle = 0
    var dressAlphaHandle = 0

    var hasDressHandle = 0
    var strongHandle = 0
    var widthHandle = 0
    var heightHandle = 0

    /**
     * Strength in the form the shader gets it; setStrength divides by 100, so 75 becomes 0.75.
     */
    var strong = 0f
    /**
     * Viewport and output-texture size, changed only through setSize.
     */
    var width = 0
    var height = 0

    /**
     * The default background components stay 1 in the shown code and go to the shader as
     * defaultbgR/G/B on every frame.
     */
    var defaultR = 1f
    var defaultG = 1f
    var defaultB = 1f

    var framebuffer = 0
    var outputTexture = 0
    var maskTexture = 0
    var originalPhoto = 0

    var readyHandle = 0
    /**
     * Sent as the "ready" uniform; it is 0 until markReady sets it to 1, and nothing shown sets it
     * back.
     */
    var ready = 0
    var startBg = floatArrayOf(0.0f, 0.0f, 0.0f)
    var endBg = floatArrayOf(0.0f, 0.0f, 0.0f)
    /**
     * RGB channels in the 0..255 range; only the first three entries are read.
     */
    val startColors = ArrayList<Int>()
    val endColors = ArrayList<Int>()
    /**
     * 1 while gradient colours apply; setColors sets it to 0 when either list it gets is empty.
     */
    var hasBg = 1

    var savePic = false

    var saveCallback: RenderCallback? = null
    /**
     * Set by setSize so the next frame deletes and recreates outputTexture at the new size before
     * attaching it.
     */
    var outputTextureChange = false

    /**
     * Fills both lists with white, so startBg and endBg start as (1,1,1).
     */
    init {
        updateColors()
    }


    // 颜色列表为空时补白色，再换算成 0..1 的分量
    private fun updateColors() {
        // Each list needs at least three entries, because indexes 0 to 2 are read below. For
        // example, a start list of [128, 0, 255] gives startBg ≈ (0.502, 0, 1).
        if (startColors.size == 0) {
            startColors.add(255)
            startColors.add(255)
            startColors.add(255)
        }
        if (endColors.size == 0) {
            endColors.add(255)
            endColors.add(255)
            endColors.add(255)
        }
        startBg[0] = (startColors.get(0)).toFloat() / 255f
        startBg[1] = (startColors.get(1)).toFloat() / 255f
        startBg[2] = (startColors.get(2)).toFloat() / 255f
        endBg[0] = (endColors.get(0)).toFloat() / 255f
        endBg[1] = (endColors.get(1)).toFloat() / 255f
        endBg[2] = (endColors.get(2)).toFloat() / 255f
    }

    override fun onDrawFrame(gl: GL10?) {


        // Uses the width and height from setSize, not the surface size passed to onSurfaceChanged,
        // so the output texture is filled exactly.
        GLES20.glViewport(0, 0, width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        // Recreation must happen before the attach below, so the framebuffer never points at the
        // deleted texture.
        if (outputTextureChange) {
            GLES20.glDeleteTextures(1, intArrayOf(outputTexture), 0)
            outputTexture = GlUtils.createTexture(width, height)
            outputTextureChange = false
        }
        // The texture is attached again on every frame so that a texture recreated after setSize
        // becomes the render target.
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            outputTexture,
            0
        )
        // Clears to opaque white, so any area the shader leaves uncovered stays white.
        GLES20.glClearColor(1f, 1f, 1f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(dressProgram)

        // first texture 背景图片
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // Each texture unit index matches the integer given to its sampler uniform: background 0,
        // edit 1, mask 2, dress 3.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, picLayer.backgroundTextureId)
        GLES20.glUniform1i(bgTextureHandle, 0)

        // second texture 编辑后的背景图片
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, picLayer.editTextureId)
        GLES20.glUniform1i(editTextureHandle, 1)

        //三 是蒙版
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
        GLES20.glUniform1i(maskTextureHandle, 2)

        //vPicMatrix   图片最终显示的矩阵
        GLES20.glUniformMatrix3fv(picMatrixHandle, 1, false, picLayer.getOperaMatrixValues(), 0)

        // four texture 裙子图片
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dressLayer.getMaskTextureId())
        GLES20.glUniform1i(dressTextureHandle, 3)
        //dressMatrix  裙子图片要呈现的矩阵
        GLES20.glUniformMatrix3fv(dressMatrixHandle, 1, false, dressLayer.getOperaMatrixValues(), 0)

        //----------------颜色区域---------------//
        //设置渐变色
        GLES20.glUniform1f(startbgRHandle, startBg[0])
        GLES20.glUniform1f(startbgGHandle, startBg[1])
        GLES20.glUniform1f(startbgBHandle, startBg[2])
        GLES20.glUniform1f(endbgRHandle, endBg[0])
        GLES20.glUniform1f(endbgGHandle, endBg[1])
        GLES20.glUniform1f(endbgBHandle, endBg[2])
        GLES20.glUniform1f(defaultbgRHandle, defaultR)
        GLES20.glUniform1f(defaultbgGHandle, defaultG)
        GLES20.glUniform1f(defaultbgBHandle, defaultB)
        //----------------颜色区域---------------//

        //强度
        GLES20.glUniform1f(strongHandle, strong)
        //原图未去背景
        GLES20.glUniform1i(originalPhotoHandle, originalPhoto)

        //如果有裙子
        GLES20.glUniform1i(hasDressHandle, dressLayer.prepareMask())
        // The dress layer's maskScale is passed as the dress alpha, and the int from prepareMask
        // is passed as hasDress.
        GLES20.glUniform1f(dressAlphaHandle, dressLayer.maskScale)
        GLES20.glUniform1i(hasBgHandle, hasBg)

        GLES20.glUniform1i(readyHandle, ready)

        // Each attribute reads two floats per vertex from its buffer, so both buffers must have
        // been built by createVertexBuffers before the first draw.
        GLES20.glEnableVertexAttribArray(vertexPositionHandle)
        GLES20.glVertexAttribPointer(vertexPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(textureCoordHandle)
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        // Four strip vertices make two triangles that cover the whole output texture.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        //取消顶点
        GLES20.glDisableVertexAttribArray(vertexPositionHandle)
        GLES20.glDisableVertexAttribArray(textureCoordHandle)


        // Runs after the draw and before the framebuffer is unbound, and savePic is cleared so
        // only one frame is saved for each request.
        if (savePic) {
            val path = ImageUtil2.getImageDir()
            val folderDir = File(path)
            if (!folderDir.exists()) folderDir.mkdirs()
            // The file name is the current time in milliseconds, with no extension, inside the
            // image folder created above if it is missing.
            val saveFile = File(path, "" + System.currentTimeMillis())
            GlUtils.saveFrame(saveFile.absolutePath, width, height, saveCallback)
            savePic = false
        }
        //重置
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        //重置绘制
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * The width and height arguments only set the viewport here; the output texture is sized from
     * the fields set by setSize.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        createFramebuffer()
        // The texture was just created at the current size, so a pending recreation request is
        // dropped.
        outputTextureChange = false
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        // 运行shader程序
        dressProgram = ShaderProgramLoader.loadProgram(context.resources, "effect/vertext.glsl", "effect/effect_fragment.glsl")
        // point位置
        vertexPositionHandle = GLES20.glGetAttribLocation(dressProgram, "vPosition")
        textureCoordHandle = GLES20.glGetAttribLocation(dressProgram, "vCoord")
        bgTextureHandle = GLES20.glGetUniformLocation(dressProgram, "bgTexture")
        editTextureHandle = GLES20.glGetUniformLocation(dressProgram, "editTexture")

        // 蒙版
        maskTextureHandle = GLES20.glGetUniformLocation(dressProgram, "maskTexture")
        picMatrixHandle = GLES20.glGetUniformLocation(dressProgram, "vPicMatrix")
        // 裙子
        dressTextureHandle = GLES20.glGetUniformLocation(dressProgram, "dressTexture")
        // 裙子图片matrix
        dressMatrixHandle = GLES20.glGetUniformLocation(dressProgram, "dressMatrix")
        dressAlphaHandle = GLES20.glGetUniformLocation(dressProgram, "dressAlpha")
        //startbgr
        startbgRHandle = GLES20.glGetUniformLocation(dressProgram, "startbgR")
        //startbgg
        startbgGHandle = GLES20.glGetUniformLocation(dressProgram, "startbgG")
        //startbgb
        startbgBHandle = GLES20.glGetUniformLocation(dressProgram, "startbgB")
        //endbgr
        endbgRHandle = GLES20.glGetUniformLocation(dressProgram, "endbgR")
        //endbgg
        endbgGHandle = GLES20.glGetUniformLocation(dressProgram, "endbgG")
        //endbgb
        endbgBHandle = GLES20.glGetUniformLocation(dressProgram, "endbgB")
        //defaultR
        defaultbgRHandle = GLES20.glGetUniformLocation(dressProgram, "defaultbgR")
        //defaultG
        defaultbgGHandle = GLES20.glGetUniformLocation(dressProgram, "defaultbgG")
        //defaultB
        defaultbgBHandle = GLES20.glGetUniformLocation(dressProgram, "defaultbgB")

        strongHandle = GLES20.glGetUniformLocation(dressProgram, "strong")
        widthHandle = GLES20.glGetUniformLocation(dressProgram, "width")
        heightHandle = GLES20.glGetUniformLocation(dressProgram, "height")

        originalPhotoHandle = GLES20.glGetUniformLocation(dressProgram, "isOriginalPhoto")


        hasDressHandle = GLES20.glGetUniformLocation(dressProgram, "hasDress")
        hasBgHandle = GLES20.glGetUniformLocation(dressProgram, "hasBg")
        readyHandle = GLES20.glGetUniformLocation(dressProgram, "ready")

        // 启用线条平滑
        GLES20.glEnable(GLES10.GL_LINE_SMOOTH)
        GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST)
        // The quad buffers are built once per created surface; onDrawFrame depends on them.
        createVertexBuffers()
    }


    /**
     * Generates a new framebuffer on each call and attaches a fresh output texture sized from the
     * current width and height fields, then unbinds both.
     */
    private fun createFramebuffer() {
        val framebuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, framebuffers, 0)
        framebuffer = framebuffers[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        outputTexture = GlUtils.createTexture(width, height)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0)
        // 解绑OpenGLES 纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        //解绑FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun createVertexBuffers() {
        // Uses 4 bytes per float, so the 8 coordinates take 32 bytes. The buffer is direct and in
        // native order so GL can read it.
        val vb = ByteBuffer.allocateDirect(vertexCoords.size * 4)
        vb.order(ByteOrder.nativeOrder())
        vertexBuffer = vb.asFloatBuffer()
        vertexBuffer?.put(vertexCoords)
        // Rewinds to 0 so glVertexAttribPointer starts reading at the first coordinate.
        vertexBuffer?.position(0)

        val cb = ByteBuffer.allocateDirect(texCoords.size * 4)
        cb.order(ByteOrder.nativeOrder())
        texCoordBuffer = cb.asFloatBuffer()
        texCoordBuffer?.put(texCoords)
        texCoordBuffer?.position(0)
    }


    /**
     * The var maskTexture already creates a JVM setter named setMaskTexture(int), so this function
     * needs a different JVM name to avoid a clash.
     */
    @JvmName("setMaskTextureId")
    fun setMaskTexture(textureH: Int) {
        this.maskTexture = textureH
    }

    /**
     * Only sets flags; the save happens during the next onDrawFrame and then calls this callback
     * through GlUtils.saveFrame.
     */
    fun requestSave(callback: RenderCallback) {
        saveCallback = callback
        savePic = true
    }

    fun setStrength(strong: Int) {
        this.strong = strong.toFloat() / 100f
    }

    /**
     * Applies on the next frame, which recreates the output texture at this size.
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        outputTextureChange = true
    }

    /**
     * Turns the boolean into 0 or 1, because the shader gets it through glUniform1i.
     */
    fun setOriginalPhoto(originalPhoto: Boolean) {
        this.originalPhoto = if (originalPhoto) 1 else 0
    }

    fun markReady() {
        this.ready = 1
    }

    /**
     * Deletes the layers' background, edit and dress textures as well as this renderer's own
     * output, framebuffer and program. It needs this renderer's GL context to be current.
     */
    fun releaseResources() {
        GLES20.glFlush()
        GLES20.glDeleteTextures(4, intArrayOf(picLayer.backgroundTextureId, picLayer.editTextureId, dressLayer.getMaskTextureId(), outputTexture), 0)
        GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
        GLES20.glDeleteProgram(dressProgram)
    }

    fun setColors(startList: ArrayList<Int>, endList: ArrayList<Int>) {
        // If either list is empty, only hasBg changes to 0, and the old colours are kept for
        // later.
        if (startList.size != 0 && endList.size != 0) {
            hasBg = 1
        } else {
            hasBg = 0
            return
        }
        // For example, start [255,0,0] and end [0,0,255] give startBg (1,0,0) and endBg (0,0,1)
        // after updateColors.
        this.startColors.clear()
        this.startColors.addAll(startList)
        this.endColors.clear()
        this.endColors.addAll(endList)
        updateColors()
    }
}
