/*
 * A horizontal RecyclerView of category tabs. It keeps the selection flags on its beans and tells
 * the adapter to rebind, so each rebound RegularTabItem reacts through setSelected. curData is the
 * same list the adapter holds, so bindData changes the adapter's contents in place. bindData
 * chooses the tab from a category name, a tab click chooses the clicked bean, and show picks the
 * tab the panel reports and centers it.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.edit.regular.RegularTabCallback
import com.velnofen.torvarel.photo.edit.widget.adjust.CenterLayoutManager

open class RegularTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val curData: ArrayList<RegularTabBean> = ArrayList<RegularTabBean>()

    lateinit var centerLayoutManager: CenterLayoutManager

    val radapter = TabListAdapter(curData)

    init {
        centerLayoutManager = CenterLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        setAdapter(radapter)
        setLayoutManager(centerLayoutManager)
        radapter.notifyDataSetChanged()
    }

    var pannel: RegularTabCallback? = null

    fun bindContentPannel(regularPannel: RegularTabCallback) {
        this.pannel = regularPannel
        radapter.bindPannel(regularPannel)
        radapter.notifyDataSetChanged()
    }

    fun bindData(category: String, name: String, data: ArrayList<RegularTabBean>) {
        curData.clear()
        curData.addAll(data)
        // The last tab whose name equals category sets position, and with no match it stays 0. For
        // example, tabs A, B, C with category B scroll to 1.
        var position = 0
        var index = 0
        for (regularTabBean in curData) {
            if (regularTabBean.name == category) {
                regularTabBean.isSelected = true
                position = index
            } else {
                regularTabBean.isSelected = false
            }
            ++index
        }
        radapter.defaultFormatData = name
        radapter.notifyDataSetChanged()
        scrollToPosition(position)
    }

    fun onRegularClickListener(listener: RegularTabItem.TabClickListener) {
        radapter.itemClickListener = object : RegularTabItem.TabClickListener {
            override fun onTabClick(data: RegularTabBean, tab: RegularTabItem) {
                // Selection is updated before the caller's listener runs. The rebind afterwards
                // makes the newly selected item load its formats.
                for (regularTabBean in curData) {
                    regularTabBean.isSelected = (data == regularTabBean)
                }
                listener.onTabClick(data, tab)
                radapter.notifyDataSetChanged()
            }
        }
        radapter.notifyDataSetChanged()
    }

    fun show() {
        val selectedRegularTab = pannel?.findSelectedRegularTab()
        if(selectedRegularTab==null||selectedRegularTab.isEmpty()){
            return
        }
        var index = 0
        var offset = 0
        // offset ends as the index of the last tab whose name matches the panel's selection, or 0
        // when none matches.
        for (regularTabBean in curData) {
            regularTabBean.isSelected = (regularTabBean.name == selectedRegularTab)
            if(regularTabBean.isSelected){
                offset = index
            }
            index++
        }
        adapter?.notifyDataSetChanged()
        val `as` = centerLayoutManager.getRecyclerViewItem(this , offset)
        centerLayoutManager.scrollToCenter(this , `as`.measuredWidth)
    }
}
