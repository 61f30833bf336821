/*
 * Horizontal list of format options grouped by category tab; switching tabs swaps the shown items
 * and brings back each tab's scroll position. refresh copies a tab's list into curData, which is
 * the adapter's backing list. When cache is set, it also stores the list in allData and dataMap by
 * category. It then scrolls to the selected item, or to the tab's saved position if none is
 * selected. saveState records the first visible child's position and left offset into the current
 * tab bean before a switch, and item clicks move the single selection flag across allData.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.edit.regular.RegularTabCallback
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.edit.widget.adjust.CenterLayoutManager
import com.velnofen.torvarel.user.format.FormatData

open class FormatDataPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr), RegularTabCallback {
    lateinit var centerLayoutManager:CenterLayoutManager
    var needRestorState = false

    /**
     * Returns the first cached category whose list holds an item marked isHDSize, or an empty
     * string when none does. Only lists stored by refresh with cache set are searched.
     */
    override fun findSelectedRegularTab(): String {
        dataMap.forEach { (t, u) ->
            u.forEach {
                if (it.isHDSize) {
                    return t
                }
            }
        }
        return ""
    }

    val curData = arrayListOf<FormatData>()
    val allData = arrayListOf<FormatData>()

    val dataMap = ArrayMap<String, ArrayList<FormatData>>()

    /**
     * The adapter keeps a reference to curData, so refresh changes that list in place rather than
     * replacing it.
     */
    val radapter: RegularListAdapter = RegularListAdapter(curData)

    var curTitleBean: RegularTabBean? = null
    var scrollListener: RegularTabCallback.TabSizeListener? = null
    var defaultData:FormatData?=null

    override fun init(d: FormatData) {
        defaultData = d
    }



    fun onRegularClickListener(listener: RegularItem.ItemClickListener) {
        // Every item in allData is flagged by equality with the clicked data, which clears the old
        // selection in all cached tabs before the caller is told.
        radapter.itemClickListener = object : RegularItem.ItemClickListener {
            override fun onItemClick(data: FormatData) {
                allData.forEach {
                    it.isHDSize = (data == it)
                }
                listener.onItemClick(data)
                radapter.notifyDataSetChanged()
            }
        }
    }


    fun saveState() {

        // With no child laid out there is nothing to record, so the previous tab bean keeps its
        // old values.
        val findViewByPosition = centerLayoutManager.getChildAt(0) ?: return

        val offset = findViewByPosition.left

        val childAdapterPosition = centerLayoutManager.getPosition(findViewByPosition)

        curTitleBean?.position = childAdapterPosition
        curTitleBean?.offset = offset
    }

    override  fun refresh(
        data: ArrayList<FormatData>,
        cache: Boolean,
        titleBean: RegularTabBean,
        listener: RegularTabCallback.TabSizeListener
    ) {
        //如果正在滚动,则停止
        stopScroll()
        // A tab switch is detected by comparing beans with equals. The old tab's scroll state is
        // saved first, because curTitleBean still points to it at that moment.
        if (curTitleBean != titleBean) {
            //如果两次的类别名称不同,则认为是切换Tab
            //那么先保存上一次的类别信息

            saveState()

            scrollListener = listener
            //保存当前的tab
            curTitleBean = titleBean
            needRestorState = true
        } else {
            needRestorState = false
        }

        if (cache) {
            allData.addAll(data)
            // The category key comes from the first item, so an empty list with cache set throws
            // here.
            dataMap[data[0].category] = data
        }
        curData.clear()
        curData.addAll(data)
        radapter.notifyDataSetChanged()

        val indexOfFirst = curData.indexOfFirst {
            it.isHDSize
        }
        //没有选中项
        if (indexOfFirst < 0) {
            centerLayoutManager.scrollToPositionWithOffset(
                titleBean.position,
                titleBean.offset
            )
        } else {
            //有选中,跳过去
            if (titleBean.scroll) {
                // On a tab switch, the saved position is restored first so the smooth scroll
                // starts near where that tab was left.
                if (needRestorState){
                    centerLayoutManager.scrollToPositionWithOffset(
                        titleBean.position,
                        titleBean.offset
                    )
                }
                centerLayoutManager.smoothScrollToPosition(
                    this@FormatDataPanelView,
                    State(),
                    indexOfFirst
                )

            } else {
                adapter = radapter
                radapter.notifyDataSetChanged()
                // Without smooth scrolling, centering is worked out from the screen width and the
                // measured width of the selected item.
                centerLayoutManager.rvWidth = DensityUtil.getScreenWidth(context)
                val recyclerViewItem = centerLayoutManager.getRecyclerViewItem(this@FormatDataPanelView, indexOfFirst)
                centerLayoutManager.itemWith = recyclerViewItem.measuredWidth
                centerLayoutManager.scrollToCenter(this@FormatDataPanelView, indexOfFirst)
            }
        }
    }


    init {
        //不用在xml 中填写layoutmanager 这样就可以手动在代码控制了
        centerLayoutManager = CenterLayoutManager(context, HORIZONTAL, false)
        //设置适配器
        adapter = radapter
        layoutManager = centerLayoutManager
        radapter.notifyDataSetChanged()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState != SCROLL_STATE_IDLE) {
                    //不是静止状态
                    return
                }
                //获取第一个可视的item
                val findViewByPosition = centerLayoutManager.getChildAt(0) ?: return
                val offset = findViewByPosition.left
                centerLayoutManager.getPosition(findViewByPosition)
            }

        })
        needRestorState = true
    }


}
