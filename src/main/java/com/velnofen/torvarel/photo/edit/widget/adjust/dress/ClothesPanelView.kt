/*
 * Shows a horizontal list of dress options next to a separate default entry, and tracks which
 * entry is marked selected. A caller passes a list to refresh, which copies it into the adapter's
 * backing list, clears the default entry's flag when any item is selected, and then restores the
 * scroll position or centers the selected item. Clicks are routed through onDressClickListener,
 * which forwards the picked bean and then updates the default entry's flag. When scrolling stops,
 * the first visible position and its left edge go to the listener given to refresh, so the caller
 * can pass them back on the next refresh.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrolin.imageload.tool.Utils
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewClothesPannelBinding
import com.velnofen.torvarel.photo.edit.widget.adjust.CenterLayoutManager
import com.velnofen.torvarel.photo.edit.widget.adjust.SpacesItemDecoration
import app.edit.dress.DressCallback

class ClothesPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), DressCallback {

    var scrollListener: DressCallback.DressActionListener? = null
    /**
     * Stays outside the list as a permanent first choice. Its isSelected flag is the only
     * selection state this view sets itself. It starts true, so the default stays marked until
     * refresh finds a selected item.
     */
    val defaultDress =
        DressBean(-1, R.mipmap.icon_dress_default, -1, "原始", isSelected = true, vip = false)
    /**
     * The adapter holds this same list object, so refresh changes it in place. Assigning a new
     * list here would not reach the adapter.
     */
    private val dressData: ArrayList<DressBean> = ArrayList()
    val adapter: DressListAdapter = DressListAdapter(dressData)
    val itemWith: Int = Utils.dip2px(context, 74F)
    /**
     * Width available to the list is the screen width minus 84 dp. For example, a 1080 px screen
     * at density 3 gives 1080 - 252 = 828 px.
     */
    val rvWith: Int = DensityUtil.getScreenWidth(context) - Utils.dip2px(context, 84F)
    val centerLayoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    var binding: ViewClothesPannelBinding

    init {
        binding = ViewClothesPannelBinding.bind(View.inflate(context, R.layout.view_clothes_pannel, this))
        binding.dressDefault.bindDress(defaultDress)
        centerLayoutManager.itemWith = itemWith
        centerLayoutManager.rvWidth = rvWith
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(SpacesItemDecoration(Utils.dip2px(context, 10F)))
        binding.rv.layoutManager = centerLayoutManager
        adapter.notifyDataSetChanged()
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Report the first visible item and its left edge so the position can be restored later
                    centerLayoutManager.getChildAt(0)?.let {
                        val midX = it.left
                        val position = centerLayoutManager.getPosition(it)
                        scrollListener?.onSizeChanged(position, midX)
                    }
                }
            }
        })
    }

    /**
     * List items read their selection when they are rebound, but the default entry reads it only
     * in syncSelected, so both calls are needed after any flag change.
     */
    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
        binding.dressDefault.syncSelected()
    }

    fun onDressClickListener(listener: DressItem.DressClickListener) {
        // Both handlers forward the bean first, so the redraw shows whatever flags the outer
        // listener leaves on the beans. A pick on the default entry sets its flag to true. A pick
        // on a list item sets it to false and also calls onReset.
        binding.dressDefault.listener = object : DressItem.DressClickListener {
            override fun onDressPicked(bean: DressBean?) {
                listener.onDressPicked(bean)
                defaultDress.isSelected = true
                notifyDataSetChanged()
            }
        }
        adapter.itemClickListener = object : DressItem.DressClickListener {
            override fun onDressPicked(bean: DressBean?) {
                listener.onDressPicked(bean)
                defaultDress.isSelected = false
                notifyDataSetChanged()
                scrollListener?.onReset()
            }
        }
    }

    override fun refresh(data: ArrayList<DressBean>, position: Int, offset: Int, listener: DressCallback.DressActionListener, needScroll: Boolean) {
        scrollListener = listener
        dressData.clear()
        dressData.addAll(data)
        // If several items are selected, selIndex ends on the last one. If none is selected,
        // defaultDress keeps its current flag.
        var selected = false
        var selIndex = -1
        data.forEachIndexed { index, dressBean ->
            if (dressBean.isSelected) {
                selected = true
                defaultDress.isSelected = false
                selIndex = index
            }
        }
        notifyDataSetChanged()
        // With nothing selected, only the saved first-visible position and left offset are
        // restored.
        if (!selected) {
            centerLayoutManager.scrollToPositionWithOffset(position, offset)
        } else {
            // With needScroll, the list first jumps to the saved position and then animates to the
            // selected index. Otherwise the selected index is centered directly and the saved
            // position is ignored.
            if (needScroll) {
                centerLayoutManager.scrollToPositionWithOffset(position, offset)
                centerLayoutManager.smoothScrollToPosition(binding.rv, RecyclerView.State(), selIndex)
            } else {
                centerLayoutManager.getRecyclerViewItem(binding.rv, selIndex)
                centerLayoutManager.scrollToCenter(binding.rv, selIndex)
            }
        }
    }
}
