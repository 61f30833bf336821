/*
 * Turns touch events on the edit view into eraser strokes stored in EraserHistory in the layer's
 * own coordinates, and drives the magnifiers while the finger is down. initView supplies the layer
 * matrix and setIsTouching(true) inverts it, so both must run before moves are mapped by
 * coverToPoint. Moves are smoothed by curve segments that join at points between successive
 * touches. Each sampled point is mapped through the inverse matrix and added to the open stroke.
 * Leaving the view ends the stroke, and the next move inside starts a new one.
 */
package app.edit.touch

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.edit.widget.editer.EditorView
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditTouchView
import app.camera.mask.EditLayer
import kotlin.math.sqrt

class TouchController(val context: Context) {

    // 定义触摸,点,矩阵,图层变量
    var touchView: PhotoEditTouchView? = null
    var picLayer: EditLayer? = null
    var isMoved = false
    var touchSlop = 0f
    var radius = 0
    var isFinished = false
    /**
     * Receives the mapped points, one node per stroke.
     */
    val eraserRecord = EraserHistory()

    // 放大镜
    var panView = MagnifierController(context)

    private var matrix = Matrix()
    var reverseMatrix = Matrix()
    /**
     * Screen-to-layer scale, refreshed on each setIsTouching(true).
     */
    var scale = 1f

    private var startPoint: PointF = PointF()
    private var midPoint: PointF = PointF()
    private var controlPoint: PointF = PointF()
    private var lastPoint: PointF = PointF()
    private var currentPoint: PointF = PointF()
    private var downPoint: PointF = PointF()

    fun resetPanel() {
        panView.resetPanView()
    }

    fun initEditLayer(touchView: EditorView) {
        // 初始化放大镜
        panView.setEditView(touchView)
        touchView.handleTouchEvent(this)
    }

    fun initView(touchView: PhotoEditTouchView) {
        // 初始化变量
        this.touchView = touchView
        picLayer = touchView.picLayer!!
        matrix = touchView.picLayer!!.layerMatrix!!
        // 设置放大镜提示
        panView.setTouchView(touchView)
        touchView.attachEraser(this)
    }


    fun setLineWidth(width: Int) {
        // The DensityUtil.dip2px result times 0.375; for example, 120 px gives a radius of 45.
        val radius = DensityUtil.dip2px(context, width.toFloat()) * 0.375f
        // eraserList 画笔
        eraserRecord.updateBrushSize(radius)
        // panView 放大镜大小
        panView.updatePaintSize(radius)
    }

    fun saveMergeType(type: Int) {
        eraserRecord.setMergeType(type)
    }

    fun setIsTouching(isTouching: Boolean) {
        touchView?.applyEraserSwitch(isTouching)
        if (isTouching) {
            // 开始绘制区域
            panView.scheduleShow()
            // 当前图层信息
            matrix.invert(reverseMatrix)
            val values = FloatArray(9)
            reverseMatrix.getValues(values)
            // The length of the inverse matrix's first row is its scale even under rotation: a
            // layer shown at twice its size inverts to 0.5.
            scale = sqrt(values[0] * values[0] + values[1] * values[1]).toFloat()
            eraserRecord.setBaseScale(scale)
        } else {
            // 结束绘制区域
            panView.onRelease()
        }
    }

    /**
     * With no setIsTouching(true) yet, reverseMatrix is still the identity, so points pass through
     * unchanged.
     */
    fun coverToPoint(x: Float, y: Float): PointF {
        val srcPts = floatArrayOf(x, y)
        val dstPts = FloatArray(2)
        reverseMatrix.mapPoints(dstPts, srcPts)
        return PointF(dstPts[0], dstPts[1])
    }

    /**
     * Handles down, move and up events; other actions are ignored.
     */
    fun onActionUp(ev: MotionEvent) {
        val dot = PointF(ev.x, ev.y)
        if (touchSlop == 0f) {
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
        // Taken once from the touch view's left offset, and fetched again while it stays 0.
        if (radius == 0) {
            radius = touchView?.left ?: 0
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                panView.updatePosition(PointF(ev.x, ev.y), radius * 2f)
                startPoint.set(dot.x, dot.y)
                downPoint.set(dot.x, dot.y)
                midPoint.set(dot.x, dot.y)
                controlPoint.set(dot.x, dot.y)
                lastPoint.set(dot.x, dot.y)
                isMoved = false
                isFinished = false
            }
            MotionEvent.ACTION_MOVE -> {
                // 编辑抠图的时候不允许移出到画布外
                if (ev.x < 0f || ev.x > (touchView!!.right - touchView!!.left) ||
                    ev.y < 0f || ev.y > (touchView!!.bottom - touchView!!.top)
                ) {
                    eraserRecord.finishStroke()
                    panView.hideMagnifiers()
                    isFinished = true
                    return
                }
                panView.updatePosition(PointF(ev.x, ev.y), radius * 2f)
                // After leaving the view, the first move back inside only resets the points, so a
                // new stroke begins without drawing on that event.
                if (!isFinished) {
                    currentPoint.set(dot.x, dot.y)
                    if (!startPoint.equals(currentPoint.x, controlPoint.y)) {
                        isMoved = true
                        // The curve runs from the previous join point through the last touch to a
                        // point between last and current, so consecutive segments meet at those
                        // join points.
                        midPoint.set(BezierUtils.scaledMidpoint(lastPoint, currentPoint, 0.5f))
                        controlPoint.set(lastPoint)
                        // Sample spacing is the brush size converted by scale.
                        val distance: Float = eraserRecord.brushSize * scale
                        val midLineArray = BezierUtils.sampleAdaptiveCurve(startPoint,
                            midPoint,
                            controlPoint,
                            distance)
                        // The raw touch point is appended after the samples, and every point is
                        // mapped to layer coordinates before it reaches the history.
                        midLineArray.add(dot)
                        for (point in midLineArray) {
                            val pointF = coverToPoint(point.x, point.y)
                            eraserRecord.startStroke(pointF)
                        }
                        midLineArray.clear()
                        // The next segment starts where this one ended.
                        startPoint.set(midPoint)
                        lastPoint.set(dot.x, dot.y)
                    }
                } else {
                    startPoint.set(dot.x, dot.y)
                    downPoint.set(dot.x, dot.y)
                    midPoint.set(dot.x, dot.y)
                    controlPoint.set(dot.x, dot.y)
                    lastPoint.set(dot.x, dot.y)
                    isMoved = false
                    isFinished = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap without movement still records its single point as a stroke.
                if (!isMoved) {
                    val pointF = coverToPoint(dot.x, dot.y)
                    eraserRecord.startStroke(pointF)
                }
                // Every up event closes the stroke and hides the magnifiers.
                eraserRecord.finishStroke()
                panView.hideMagnifiers()
            }
        }
    }

    fun removePanel() {
        panView.hidePanView()
    }
}
