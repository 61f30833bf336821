/*
 * A horizontal tab label for one format category. A click marks its bean for scrolling and hands
 * the bean to the listener. Becoming selected fills the bound panel with that category's formats.
 * The formats come from the panel's dataMap when it holds a non-empty list under the tab's name,
 * otherwise from FormatDataHelper on an IO coroutine. initData and bindPannel must run before the
 * selected state is set, because setSelected returns early without a bean or a panel.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.edit.regular.RegularTabCallback
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import com.velnofen.torvarel.user.format.FormatDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.core.view.ViewClickResolver

class RegularTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var titleBean: RegularTabBean? = null

    var defaultName: String = ""

    var listener: TabClickListener? = null

    init {
        // Ignores repeated clicks within 800 ms
        setOnClickListener { v: View ->
            val clickView: View = this@RegularTabItem
            val now = System.currentTimeMillis()
            // A click goes through when elapsedSinceLastClick reports more than 800 ms, or when
            // the view is Checkable. The time is stored only for a click that goes through, so
            // rejected clicks never reset the window.
            if (ClickTimeUtils.elapsedSinceLastClick(clickView, now) > 800L || clickView is Checkable) {
                setClickTime(clickView, now)
                if(titleBean != null){
                    // scroll stays true from this click until the next panel refresh clears it.
                    titleBean?.scroll = true
                    listener?.onTabClick(titleBean!!, this@RegularTabItem)
                }
                ViewClickResolver.reportViewClick(v)
            }
        }
    }

    var pannel: RegularTabCallback? = null
    fun bindPannel(p: RegularTabCallback) {
        this.pannel = p
    }

    fun initData(
        data: RegularTabBean,
        name: String
    ) {
        this.titleBean = data
        text = data.name
        this.defaultName = name
    }

    /**
     * Stores the position and left offset that the panel reports back into the current bean.
     */
    var scrollListener: RegularTabCallback.TabSizeListener = object : RegularTabCallback.TabSizeListener{
        override fun onSizeChanged(position: Int, pLeft: Int) {
            titleBean?.position = position
            titleBean?.offset = pLeft
        }
    }

    fun loadFormats() {
        // The view's context must be a LifecycleOwner, and the load is tied to its lifecycleScope.
        val curComponent = context as LifecycleOwner
        curComponent
            .lifecycleScope
            .launch {
                withContext(Dispatchers.IO) {
                    val n = titleBean?.name?:""
                    val formatData =
                        FormatDataHelper.getFormatDataCategory(n)
                    withContext(Dispatchers.Main) {
                        val curData = ArrayList(formatData)
                        for (curDatum in curData) {
                            // Entries whose name equals defaultName get isHDSize set before the
                            // panel receives the copy.
                            if (curDatum.name == defaultName) {
                                curDatum.isHDSize = true
                            }
                        }
                        pannel?.refresh(curData, true, titleBean!!, scrollListener)
                        titleBean!!.scroll = false
                    }
                }
            }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if(!isSelected){
            return
        }
        if(titleBean == null){
            return
        }
        if(pannel == null){
            return
        }
        // Reuses formats cached under the tab's name. A missing or empty list triggers loadFormats
        // instead.
        val map = (pannel as FormatDataPanelView).dataMap
        val list = map[titleBean!!.name]
        if (list == null || list.size == 0) {
            loadFormats()
        } else {
            pannel?.refresh(list, false, titleBean!!, scrollListener)
            titleBean!!.scroll = false
        }
    }

    interface TabClickListener {
        fun onTabClick(tabBean: RegularTabBean, tabItem: RegularTabItem)
    }
}
