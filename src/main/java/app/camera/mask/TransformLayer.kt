/*
 * Base for layers placed on screen by two matrices: transformMatrix, which updateLayout sets to
 * fit the view, and operaMatrix, which gestures change or an Operate restores. updateMatrix
 * combines them into layerMatrix, refreshes the gesture handler's corners, and stores the inverse
 * in normalized, column-major form. setLayerSize and setViewSize both pass the size to the gesture
 * handler and then call updateLayout.
 */
package app.camera.mask

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import app.edit.gl.GlUtils
import com.velnofen.torvarel.photo.album.Operate

/**
 * 带变换能力的层
 */
abstract class TransformLayer {
    /**
     * 层宽
     */
    var layerWidth = 0

    /**
     * 层高
     */
    var layerHeight = 0

    /**
     * 视图宽
     */
    var viewWidth = 0

    /**
     * 视图高
     */
    var viewHeight = 0

    /**
     * 默认transformMatrix的缩放
     */
    var scale = 1f

    /**
     * 用操作精细化调整
     */
    val operaMatrix = Matrix()

    /**
     * reset时，transformMatrix的位置和缩放
     */
    val transformMatrix = Matrix()

    /**
     * operaMatrix * transformMatrix
     */
    val layerMatrix = Matrix()

    /**
     * Built during construction with this layer, so subclass init blocks run after it exists and
     * can change its settings.
     */
    val gestureHandler = GestureHandler(layerMatrix, operaMatrix, this)

    // 逆变换矩阵，按列主序存放
    private var matrixValues = FloatArray(9)

    /**
     * Transposes the row-major values of an Android Matrix into column-major order, the order GL
     * matrix uniforms take. An array that is null or not of size 9 is ignored.
     */
    private fun updateMatrixValues(values: FloatArray?) {
        if (values != null && values.size == 9) {
            matrixValues[0] = values[0]
            matrixValues[1] = values[3]
            matrixValues[2] = values[6]
            matrixValues[3] = values[1]
            matrixValues[4] = values[4]
            matrixValues[5] = values[7]
            matrixValues[6] = values[2]
            matrixValues[7] = values[5]
            matrixValues[8] = values[8]
        }
    }

    fun updateMatrix() {
        layerMatrix.reset()
        // Post-concatenating in this order applies transformMatrix first and operaMatrix last.
        layerMatrix.postConcat(transformMatrix)
        layerMatrix.postConcat(operaMatrix)
        gestureHandler.updatePoints()

        //***************计算srcMatrix***************
        val srcMatrix = Matrix()
        srcMatrix.set(layerMatrix)
        // srcMatrix maps the layer's unit square to normalized view coordinates, so its inverse
        // maps view coordinates in [0,1] back to layer texture coordinates. Example: with a layer
        // of 50x50, a view of 100x100 and layerMatrix scaling by 2, 50 * 2 / 100 = 1, so both
        // matrices are the identity.
        srcMatrix.preScale(layerWidth.toFloat(), layerHeight.toFloat())
        // 把范围在[0,viewWidth]*[0,viewHeight]之间的坐标转换到范围[0,1]*[0,1]间
        srcMatrix.postScale(1 / viewWidth.toFloat(), 1 / viewHeight.toFloat())

        //***************计算invertMatrix***************
        val invertMatrix = Matrix()
        srcMatrix.invert(invertMatrix)
        val values = FloatArray(9)
        invertMatrix.getValues(values)
        updateMatrixValues(values)
    }


    fun uploadTexture(bitmap: Bitmap?): Int {
        if (bitmap == null || bitmap.isRecycled) {
            return 0
        }
        return GlUtils.loadTexture(bitmap)
    }

    fun getOperaMatrixValues(): FloatArray {
        // Returns the live array holding the inverse matrix, not the values of operaMatrix and not
        // a copy.
        return matrixValues
    }

    fun setOperaMatrixValues(values: FloatArray) {
        // Replaces the array reference, and the next updateMatrix writes the inverse into the new
        // array.
        matrixValues = values
    }

    open fun setViewSize(w: Int, h: Int) {
        viewHeight = h
        viewWidth = w
        gestureHandler.setLayerSize(layerWidth, layerHeight)
        updateLayout()
    }

    abstract fun updateLayout()

    fun setLayerSize(w: Int, h: Int) {
        layerHeight = h
        layerWidth = w
        gestureHandler.setLayerSize(layerWidth, layerHeight)
        updateLayout()
    }

    fun handleEvent(event: MotionEvent): Boolean {
        return gestureHandler.handleEvent(event)
    }

    /**
     * Operate f0 to f8 hold the values of operaMatrix in row-major order, the same order toOperate
     * writes.
     */
    fun applyOperate(operate: Operate) {
        val operaFloats = floatArrayOf(
            operate.f0,
            operate.f1,
            operate.f2,
            operate.f3,
            operate.f4,
            operate.f5,
            operate.f6,
            operate.f7,
            operate.f8
        )
        operaMatrix.setValues(operaFloats)
        updateMatrix()
    }

    fun toOperate(): Operate {
        val operaFloats = FloatArray(9)
        operaMatrix.getValues(operaFloats)
        val operate = Operate(
            operaFloats[0],
            operaFloats[1],
            operaFloats[2],
            operaFloats[3],
            operaFloats[4],
            operaFloats[5],
            operaFloats[6],
            operaFloats[7],
            operaFloats[8]
        )
        return operate
    }

    open fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureHandler.onTouchEvent(event)
    }

}
