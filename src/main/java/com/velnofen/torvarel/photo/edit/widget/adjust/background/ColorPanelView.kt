/*
 * Shows a fixed none item beside a horizontal list of color beans and treats both as one choice.
 * refresh replaces the list contents, stores the caller's SizeListener and scrolls either to a
 * saved position or to the flagged bean. When scrolling stops, the adapter position and left edge
 * of the first child go back to that listener. Clicks go first to the listener given to
 * onBackgroundClickListener, then the none flag is set and both views redraw.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.edit.background.BackgroundCallback
import com.renrolin.imageload.tool.Utils
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewColorPannelBinding
import com.velnofen.torvarel.photo.edit.widget.adjust.CenterLayoutManager
import com.velnofen.torvarel.photo.edit.widget.adjust.SpacesItemDecoration
import com.velnofen.torvarel.user.format.CColor

open class ColorPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), BackgroundCallback {

    private lateinit var binding: ViewColorPannelBinding

    var scrollListener: BackgroundCallback.SizeListener? = null

    /**
     * Bean behind the separate backgroundDefault view, with empty start and end colors.
     */
    val defaultBackground =
        BackgroundBean("", CColor("color_none", "", ""), false)

    /**
     * The adapter wraps this very list, so refresh clears and refills it rather than replacing it.
     */
    val backgroundData = ArrayList<BackgroundBean>()

    val adapter = BackgroundListAdapter(backgroundData)
    /**
     * 74 dp and screen width minus 84 dp, both in pixels, are handed to the layout manager.
     */
    val itemWith = Utils.dip2px(context, (50 + 15 + 9).toFloat())
    val rvWith = DensityUtil.getScreenWidth(context) - Utils.dip2px(context, 84f)
    val centerLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)

    init {
        binding = ViewColorPannelBinding.bind(inflate(context, R.layout.view_color_pannel, this))
        binding.backgroundDefault.bindData(defaultBackground)

        centerLayoutManager.itemWith = itemWith
        centerLayoutManager.rvWidth = rvWith
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.dip2px(
                    context,
                    10f
                )
            )
        )
        binding.rv.layoutManager = centerLayoutManager
        adapter.notifyDataSetChanged()

        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // An empty list has no child, so nothing is reported. left may be negative
                    // when the first item is partly scrolled off.
                    val captureView = centerLayoutManager.getChildAt(0) ?: return
                    val left = captureView.left
                    val position = centerLayoutManager.getPosition(captureView)

                    scrollListener?.onSizeChanged(position, left)
                }
            }
        })
    }

    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        binding.backgroundDefault.updateSelectedState()
    }

    fun onBackgroundClickListener(listener: BackgroundItem.OnItemClickListener) {
        // The outer listener runs first, and in BackgroundPanelView it sets each bean's flag. Only
        // after that is the none flag set and the list redrawn.
        binding.backgroundDefault.listener = object : BackgroundItem.OnItemClickListener {
            override fun onItemClick(bg: BackgroundBean) {
                listener.onItemClick(bg)
                defaultBackground.isSelected = true
                notifyDataSetChanged()
            }
        }
        adapter.itemClickListener = (object : BackgroundItem.OnItemClickListener {
            override fun onItemClick(bg: BackgroundBean) {
                listener.onItemClick(bg)
                defaultBackground.isSelected = false
                notifyDataSetChanged()
            }
        })

        adapter.notifyDataSetChanged()
    }

    /**
     * index ends at the last flagged bean, and any flagged bean clears the none flag. If no bean
     * is flagged, the none flag is left as it was. With no flagged bean, the saved position is
     * restored. With needScroll, the panel jumps there and then animates: for example, saved item
     * 2 at -30 px with item 5 flagged jumps to 2 and then glides to 5. Otherwise scrollToCenter
     * receives the flagged index.
     */
    override fun refresh(
        data: ArrayList<BackgroundBean>,
        position: Int,
        offset: Int,
        listener: BackgroundCallback.SizeListener,
        needScroll: Boolean,
    ) {
        scrollListener = listener
        backgroundData.clear()
        backgroundData.addAll(data)

        var index = -1
        data.forEachIndexed { i, backgroundBean ->
            if (backgroundBean.isSelected) {
                index = i
                defaultBackground.isSelected = false
            }
        }

        notifyDataSetChanged()

        if (index < 0) {
            centerLayoutManager.scrollToPositionWithOffset(position, offset)
        } else if (needScroll) {
            centerLayoutManager.scrollToPositionWithOffset(position, offset)
            centerLayoutManager.smoothScrollToPosition(binding.rv, RecyclerView.State(),index)
        } else {
            centerLayoutManager.scrollToCenter(binding.rv, index)
        }
    }
}
