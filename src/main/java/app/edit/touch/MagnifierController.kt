/*
 * Places two magnifier views and a pan view on top of the activity content while erasing, and
 * shows only one magnifier, on the side away from the touch. setEditView must come before
 * scheduleShow, because the views are placed relative to that view and scheduleShow does nothing
 * while it is null. Both magnifiers are bound to the same editor and touch views and get the same
 * paint size.
 */
package app.edit.touch

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.edit.widget.editer.EditorView
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditTouchView
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserPanView
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.MagnifierView

class MagnifierController(val context: Context) {
    var margin = DensityUtil.dip2px(context, 12f)
    var magnifierSize = DensityUtil.dip2px(context, 144f)
    var magnifyView: MagnifierView = MagnifierView(context)
    var leftMagnifyView: MagnifierView = MagnifierView(context)
    var panView: EraserPanView = EraserPanView(context)
    var screenWidth = DensityUtil.getScreenWidth(context)
    /**
     * Half the screen width in pixels, which updatePosition compares against to pick a side.
     */
    var screenCenter = screenWidth / 2
    var parentView: View? = null

    fun scheduleShow() {
        // Posting defers the work until the parent's queue runs, when its screen location and
        // measured size are known; context is cast to Activity, so the controller needs one.
        parentView?.post {
            val decor = (context as Activity).window.decorView
            val root = decor.findViewById<FrameLayout>(android.R.id.content)
            val locationArray = IntArray(2)
            parentView?.getLocationOnScreen(locationArray)
            // Each view is added only once; magnifyView goes at the top-left and leftMagnifyView
            // at the top-right, both offset by the parent's top on screen.
            if (magnifyView.parent == null) {
                val lp = FrameLayout.LayoutParams(magnifierSize, magnifierSize)
                lp.leftMargin = margin
                lp.topMargin = margin + locationArray[1]
                root.addView(magnifyView, lp)
            }
            if (leftMagnifyView.parent == null) {
                val lp = FrameLayout.LayoutParams(magnifierSize, magnifierSize)
                lp.leftMargin = screenWidth - magnifierSize - margin
                lp.topMargin = margin + locationArray[1]
                root.addView(leftMagnifyView, lp)
            }
            panView.setBorderShown(false)
            if (panView.parent == null) {
                // The pan view covers the parent exactly, at its on-screen location and measured
                // size.
                val lp = FrameLayout.LayoutParams(parentView!!.measuredWidth,
                    parentView!!.measuredHeight)
                lp.leftMargin = locationArray[0]
                lp.topMargin = locationArray[1]
                root.addView(panView, lp)
            }
        }
    }

    fun setEditView(editView: EditorView) {
        parentView = editView
        magnifyView.bindLayerView(editView)
        leftMagnifyView.bindLayerView(editView)
    }

    fun setTouchView(touchView: PhotoEditTouchView) {
        magnifyView.bindTouchView(touchView)
        leftMagnifyView.bindTouchView(touchView)
    }

    fun onRelease() {

    }

    fun resetPanView() {
        panView.show()
    }

    fun hideMagnifiers() {
        magnifyView.hidden()
        leftMagnifyView.hidden()
    }

    fun hidePanView() {
        panView.hideLater()
    }

    fun updatePaintSize(paintSize: Float) {
        magnifyView.paintSize(paintSize)
        leftMagnifyView.paintSize(paintSize)
        // 绘制大小
        panView.updatePanSize(paintSize)
    }

    fun updatePosition(point: PointF, area: Float) {
        // 放大镜位置
        magnifyView.center(point)
        leftMagnifyView.center(point)
        // Example: on a 1080 px wide screen the center is 540, and x 500 with area 100 gives 600 >
        // 540, so magnifyView at the left shows.
        if (point.x + area > screenCenter) {
            magnifyView.show()
            leftMagnifyView.hidden()

        } else {
            magnifyView.hidden()
            leftMagnifyView.show()
        }
    }


}
