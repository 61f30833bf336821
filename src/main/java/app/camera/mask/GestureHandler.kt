/*
 * Turns touch events into translate, scale and rotate steps on the shared operaMatrix, then asks
 * the owning TransformLayer to rebuild layerMatrix, and that calls back into updatePoints to
 * refresh the screen corners and centre. A gesture starts only with a down inside the
 * quadrilateral of those corners. One pointer drags, and two pointers pinch and twist about the
 * image centre. When enabled is false, each step is first tried on a copy of layerMatrix and
 * dropped if the image and the padded screen rectangle would stop overlapping. setLayerSize must
 * run before such a check, because the check reads imageBounds.
 */
package app.camera.mask

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import com.renrolin.dataminer.DataX
import com.renrolin.util.DensityUtil
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

class GestureHandler(
    var layerMatrix: Matrix,
    private val operaMatrix: Matrix,
    private val layer: TransformLayer
) {
    // 遮罩角度
    var rotation = 0f
    /**
     * Layer-space rectangle from (0,0) to (width,height), set by setLayerSize. Mapped through
     * layerMatrix, it gives the screen box and the pivot centre.
     */
    var imageBounds: RectF?=null
    var width = 0
    var height = 0
    var pointerCount = 0
    var dragging = false
    var touched = false

    //外接矩的四个角
    var topLeft = PointF()
    var topRight = PointF()
    var bottomLeft = PointF()
    var bottomRight = PointF()
    //外接矩的中点
    var center = PointF()
    //外接矩
    var mappedRect = RectF()

    //是否可越界
    var enabled = true

    /**
     * The view rectangle shrunk by padding on every side, set by setInsetBounds.
     */
    private var insetBounds = RectF()

    // 手机屏幕外嵌矩形的留白范围
    private val padding = DensityUtil.dip2px(DataX.getApplicationContext(), 50f).toFloat()

    //跟踪触摸点的位置信息。用于在手势过程中更新触摸点的信息。
    var pointers: HashMap<Int, PointF> = HashMap()
    /**
     * Where the first pointer of the current gesture went down. Both stay -1 until the first down.
     */
    var downX = -1f
    var downY = -1f

    /**
     * 判断本次变换是否超出了图片范围。
     * 1. 将变换矩阵复制一份得到 matrix2
     * 2. 将校验图片边缘是都在屏幕边缘留白范围内
     * 3. 通过矩阵求逆，以屏幕为原点，得到逆变换后的屏幕坐标
     * 4. 检测屏幕是否在原图的内嵌矩形范围外
     */
    private fun isOutOfBounds(
        translateX: Float,
        translateY: Float,
        scale: Float,
        rotation: Float
    ): Boolean {
        // When enabled is true, every step is allowed and no bounds are computed.
        if (enabled) {
            return false
        }
        // 把变换矩阵复制到 matrix2
        val matrix2 = Matrix(layerMatrix)
        // 执行 matrix2 变换
        matrix2.postTranslate(translateX, translateY)
        // layerMatrix applies operaMatrix last, so posting these steps to a copy of layerMatrix
        // gives the same matrix as posting them to operaMatrix and rebuilding.
        matrix2.postScale(scale, scale, center.x, center.y)
        matrix2.postRotate(rotation, center.x, center.y)

        // 判断变换的图像是否超出图片范围
        val checkRect1 = imageBounds!!
        // True when the transformed image's bounding box lies wholly to one side of the inset
        // screen rectangle.
        val images2ScreenXOut = isRectOutside(matrix2, checkRect1, insetBounds)
        // 通过变换矩阵 算出手机屏幕的四个顶点在原图中的坐标
        val matrix3 = Matrix()
        // The inverse maps screen points back into layer space, so the screen rectangle can be
        // tested against imageBounds there.
        matrix2.invert(matrix3)

        // 获得变换矩阵的值数组
        val matrixValues = FloatArray(9)
        matrix3.getValues(matrixValues)

        // 判断屏幕内嵌矩形是否完全落在原图之外
        // 矩阵求逆，得到的是逆变换，逆变换的坐标原点是作用在图片上的，所以下面对逆矩阵的坐标做个微调
        matrix3.preTranslate(padding, padding)
        // 以原点为起点的屏幕内嵌矩形
        val screenRect2 = RectF()
        screenRect2.left = 0f
        screenRect2.right = insetBounds.width()
        screenRect2.top = 0f
        screenRect2.bottom = insetBounds.height()
        val checkRect2 = imageBounds!!
        // Either test failing to overlap rejects the step. Both tests compare axis-aligned boxes
        // of the mapped corners, so under rotation two boxes can overlap while the shapes
        // themselves do not.
        val screen2ImageXOut = isRectOutside(matrix3, screenRect2, checkRect2)
        return images2ScreenXOut || screen2ImageXOut
    }

    fun updatePoints() {
        if (layerMatrix == null) return
        val bounds = imageBounds ?: return

        // mappedRect is the axis-aligned box of the transformed image, and its centre is the pivot
        // for pinch and twist.
        layerMatrix.mapRect(mappedRect, bounds)

        center.x = mappedRect.centerX()
        center.y = mappedRect.centerY()

        val matrixValues = FloatArray(9)
        // The corners below use only the first two rows of the values, which treats layerMatrix as
        // affine. Each indexed assignment calls PointF.set(x, y).
        layerMatrix.getValues(matrixValues)

        // 层的四个角 (0,0)、(width,0)、(0,height)、(width,height) 映射到屏幕坐标
        topLeft[0 * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]] =
            0 * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]
        topRight[width * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2]] =
            width * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5]
        bottomLeft[0 * matrixValues[0] + height * matrixValues[1] + matrixValues[2]] =
            0 * matrixValues[3] + height * matrixValues[4] + matrixValues[5]
        bottomRight[width * matrixValues[0] + height * matrixValues[1] + matrixValues[2]] =
            width * matrixValues[3] + height * matrixValues[4] + matrixValues[5]
    }

    /**
     * 收集用户触摸点数量和位置信息
     */
    fun handleEvent(event: MotionEvent): Boolean {
        val action = event.action
        val eventIndex = event.actionIndex
        val eId = event.getPointerId(eventIndex)
        when (action and MotionEvent.ACTION_MASK) {
            // A fresh down starts a new gesture, so the count is set to 1 rather than incremented.
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
                val pointf = PointF()
                pointf[event.getX(eventIndex)] = event.getY(eventIndex)
                pointers[eId] = pointf
                touched = true
                dragging = true
                downX = pointf.x
                downY = pointf.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount += 1
                val pointerf = PointF()
                pointerf[event.getX(eventIndex)] = event.getY(eventIndex)
                pointers[eId] = pointerf
            }
            // The stored position moves forward only after a step passes the check. After a
            // rejected drag it keeps its old value, so the offset grows until a step fits.
            MotionEvent.ACTION_MOVE -> if (pointerCount == 1) {
                val current = PointF(event.getX(eventIndex), event.getY(eventIndex))
                val now = pointers[eId]
                if (now != null) {
                    if (isOutOfBounds(current.x - now.x, current.y - now.y, 1.0f, 0F)) {
                        return true
                    }
                    translateBy(current.x - now.x, current.y - now.y)
                    now.x = current.x
                    now.y = current.y
                }
            } else if (pointerCount == 2) {
                // Only the pointers at indices 0 and 1 drive the pinch, and their last positions
                // are looked up by id in pointers.
                val id1 = event.getPointerId(0)
                val id2 = event.getPointerId(1)
                val now1 = pointers[id1]
                val now2 = pointers[id2]
                if (now1 != null && now2 != null) {
                    val oldAngle = angleBetween(now1.x, now1.y, now2.x, now2.y)
                    val newAngle =
                        angleBetween(
                            event.getX(0),
                            event.getY(0),
                            event.getX(1),
                            event.getY(1)
                        )
                    val oldDist = distanceBetween(now1.x, now1.y, now2.x, now2.y)
                    val newDist =
                        distanceBetween(
                            event.getX(0),
                            event.getY(0),
                            event.getX(1),
                            event.getY(1)
                        )
                    // Example: a spread from 100 to 150 px gives scale 1.5, and turning the line
                    // between the fingers from 0 to 90 degrees gives dtAngle 90. atan2 ranges over
                    // (-180, 180], so a step from 179 to -179 gives -358, which rotates the same
                    // as +2.
                    val scale = newDist / oldDist
                    val dtAngle = newAngle - oldAngle
                    // Stored positions move forward before the check, so a rejected pinch step is
                    // discarded instead of building up.
                    now1.x = event.getX(0)
                    now1.y = event.getY(0)
                    now2.x = event.getX(1)
                    now2.y = event.getY(1)
                    if (isOutOfBounds(0F, 0F, scale, dtAngle)) {
                        return true
                    }
                    // rotation is the sum of accepted twist steps, in degrees.
                    rotation += dtAngle
                    scaleBy(scale, scale, center.x, center.y)
                    rotateBy(dtAngle, center.x, center.y)
                }
            }
            // Lifting one of several pointers drops its entry, and the other pointers keep their
            // stored positions.
            MotionEvent.ACTION_POINTER_UP -> {
                pointers.remove(eId)
                pointerCount--
            }
            MotionEvent.ACTION_UP -> {
                pointerCount--
                pointers.remove(eId)
                // The last pointer lifting ends the gesture and clears every pointer and the
                // count. touched stays true.
                pointers.clear()
                pointerCount = 0
                dragging = false
            }
        }
        return true
    }

    fun rotateBy(angle: Float, px: Float, py: Float) {
        // Each step posts to operaMatrix, then updateMatrix rebuilds layerMatrix and refreshes the
        // corners through updatePoints.
        operaMatrix.postRotate(angle, px, py)
        layer.updateMatrix()
    }

    fun scaleBy(dx: Float, dy: Float, px: Float, py: Float) {
        operaMatrix.postScale(dx, dy, px, py)
        layer.updateMatrix()
    }

    fun translateBy(dx: Float, dy: Float) {
        operaMatrix.postTranslate(dx, dy)
        layer.updateMatrix()
    }

    /**
     * Casts a ray to the right of the point and counts the edges it crosses, and an odd count
     * means inside. Horizontal edges are skipped, and the half-open y test keeps a vertex shared
     * by two edges from counting twice. Example: for the square (0,0),(10,0),(10,10),(0,10) and
     * the point (5,5), only the right edge is crossed at x = 10 > 5, so the count is 1 and the
     * point is inside.
     */
    fun isPointInPolygon(point: PointF, APoints: List<PointF>): Boolean {
        var count = 0
        for (i in APoints.indices) {
            val right = APoints[i].y == APoints[(i + 1) % (APoints.size)].y
            val leftCorner = APoints[i]
            val rightCorner = APoints[(i + 1) % (APoints.size)]
            if (right) {
                continue
            }
            if (point.y < min(leftCorner.y, rightCorner.y)) {
                continue
            }
            if (point.y >= max(leftCorner.y, rightCorner.y)) {
                continue
            }
            val x =
                (point.y - leftCorner.y).toDouble() * (rightCorner.x - leftCorner.x) / (rightCorner.y - leftCorner.y) + leftCorner.x
            if (x > point.x) {
                count++
            }
        }
        return count % 2 == 1
    }

    fun setInsetBounds(w: Int, h: Int) {
        insetBounds.left = padding
        insetBounds.top = padding
        insetBounds.right = w - padding
        insetBounds.bottom = h - padding
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a down inside the corner quadrilateral is handled. A down that misses returns false
        // and records nothing, and all other actions skip the hit test.
        if (MotionEvent.ACTION_MASK and event.action == MotionEvent.ACTION_DOWN) {
            if (hitTest(event.x, event.y)) {
                return handleEvent(event)
            }
            return false
        } else {
            return handleEvent(event)
        }
    }

    fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
    }

    fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.toDegrees(atan2((y2 - y1).toDouble(), (x2 - x1).toDouble()))
            .toFloat()
    }

    fun hitTest(x: Float, y: Float): Boolean {
        val hitPolygon: MutableList<PointF> = ArrayList()
        // The corners are added in order round the quadrilateral, so each pair of neighbouring
        // points forms an edge.
        hitPolygon.add(topLeft)
        hitPolygon.add(topRight)
        hitPolygon.add(bottomRight)
        hitPolygon.add(bottomLeft)
        val current = PointF(x, y)
        return isPointInPolygon(current, hitPolygon)
    }

    fun setLayerSize(width:Int,height:Int) {
        this.width = width
        this.height = height
        imageBounds = RectF(0f, 0f, this.width.toFloat(), this.height.toFloat())
    }

    fun allowOutOfBounds(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 判断 matrix 变换后的 src 是否完全落在目标矩形 dst 之外
     * 实现方法是，计算出 src 经矩阵变换后的最小和最大坐标点
     * 然后判断，这个四边形是否完全在 dst 的某一侧
     */
    fun isRectOutside(matrix: Matrix, src: RectF, dst: RectF): Boolean {
        // Only the width and height of src are used, so its corners are taken from the origin.
        // imageBounds and the screen rectangle passed here both start at (0,0).
        val opXArrPos = floatArrayOf(
            0.toFloat(),
            0.toFloat(),
            src.width(),
            0.toFloat(),
            0.toFloat(),
            src.height(),
            src.width(),
            src.height()
        )
        val opNewXArrPos = FloatArray(8)
        matrix.mapPoints(opNewXArrPos, opXArrPos)
        val minOpX = minOfFour(opNewXArrPos[0], opNewXArrPos[2], opNewXArrPos[4], opNewXArrPos[6])
        val maxOpX = maxOfFour(opNewXArrPos[0], opNewXArrPos[2], opNewXArrPos[4], opNewXArrPos[6])
        val minOpY = minOfFour(opNewXArrPos[1], opNewXArrPos[3], opNewXArrPos[5], opNewXArrPos[7])
        val maxOpY = maxOfFour(opNewXArrPos[1], opNewXArrPos[3], opNewXArrPos[5], opNewXArrPos[7])
        // Example: with an identity matrix, a src of 100x100 and a dst from 200 to 300, maxOpX =
        // 100 < 200, so src is outside.
        if (minOpX > dst.right ||
            minOpY > dst.bottom ||
            maxOpX < dst.left ||
            maxOpY < dst.top
        ) {
            return true
        }
        return false
    }

    fun maxOfFour(n1: Float, n2: Float, n3: Float, n4: Float): Float {
        var n = n1
        n = if (n2 > n) n2 else n
        n = if (n3 > n) n3 else n
        n = if (n4 > n) n4 else n
        return n
    }

    fun minOfFour(n1: Float, n2: Float, n3: Float, n4: Float): Float {
        var n = n1
        n = if (n2 < n) n2 else n
        n = if (n3 < n) n3 else n
        n = if (n4 < n) n4 else n
        return n
    }
}
