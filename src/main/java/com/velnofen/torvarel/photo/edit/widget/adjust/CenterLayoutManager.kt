/*
 * Linear layout manager whose smooth scrolls end with the target item centered in the list, via
 * CenterSmoothScroller. scrollToCenter jumps there at once using itemWith and rvWidth, which
 * callers must fill in first.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust

import android.content.Context
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Both default to 0, which makes scrollToCenter's offset 0 and puts the item at the start
     * edge.
     */
    var itemWith = 0
    var rvWidth = 0

    /**
     * Creates, binds and measures a fresh holder outside the list, with width capped at the list's
     * width and height unconstrained.
     */
    fun getRecyclerViewItem(recyclerView: RecyclerView, position: Int): View {
        val holder = recyclerView.adapter!!.createViewHolder(
            recyclerView,
            recyclerView.adapter!!.getItemViewType(position)
        )
        recyclerView.adapter!!.onBindViewHolder(holder, position)
        holder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return holder.itemView
    }

    fun scrollToCenter(recyclerView: RecyclerView, position: Int) {
        // For example, rvWidth 1080 and itemWith 200 give an offset of 540 - 100 = 440; integer
        // division drops the half pixel on odd widths.
        scrollToPositionWithOffset(position, rvWidth / 2 - itemWith / 2)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State,
        position: Int
    ) {
        val linearSmoothScroller: RecyclerView.SmoothScroller =
            CenterSmoothScroller(recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    inner class CenterSmoothScroller(val context: Context) : LinearSmoothScroller(
        context
    ) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Box center minus view center: for box 0..1000 and view 100..300, 500 - 200 = 300, so
            // the view moves until its center lands at 500.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        // 每像素滚动耗时（毫秒），值越大滚动越慢
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 60f / displayMetrics.densityDpi
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return super.calculateTimeForScrolling(dx)
        }
    }
}
