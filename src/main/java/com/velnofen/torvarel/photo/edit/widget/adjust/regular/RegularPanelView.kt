/*
 * Shows a vertical panel that pairs a tab list with a content list, linked right after inflation.
 * Category names are read on the IO dispatcher, wrapped as unselected tab beans, and passed to the
 * tab list together with the format's category and name. Tab clicks flag the matching bean as
 * selected, while content clicks reach only a listener given through setClickListener.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewRegularPannelBinding
import com.velnofen.torvarel.user.format.CertFormateBean
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmOverloads

class RegularPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr:Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tabs = arrayListOf<RegularTabBean>()
    private val binding: ViewRegularPannelBinding

    init {
        binding = ViewRegularPannelBinding.bind(
            View.inflate(context,R.layout.view_regular_pannel,this)
        )

        orientation = VERTICAL

        val tabview = binding.rvTab
        val contentview = binding.rvContent

        tabview.bindContentPannel(contentview)
    }

    /**
     * Each call starts a fresh asynchronous load and returns without waiting for it to finish.
     */
    fun setCertFormat(certFormateBean: CertFormateBean) {
        loadCategories(certFormateBean)
    }

    /**
     * The view's context must be a LifecycleOwner, or the cast throws; the job runs in that
     * owner's lifecycle scope.
     */
    fun loadCategories(certFormateBean: CertFormateBean) {
        // Categories are read off the main thread, the tabs are rebuilt on the main thread
        (context as LifecycleOwner).lifecycleScope.launch {
            withContext(Dispatchers.IO){
                var categorys = FormatDataHelper.getFormatDataCategorys()
                withContext(Dispatchers.Main){
                    // Clearing first makes a repeated load replace the tabs rather than append to
                    // them.
                    tabs.clear()
                    categorys.forEach { name ->
                        tabs.add(RegularTabBean(name!!, 0, 0, false))
                        binding.rvTab.bindData(certFormateBean.category,certFormateBean.name,tabs)
                    }
                }
            }
        }
    }

    fun setClickListener(listener: RegularItem.ItemClickListener) {
        binding.rvTab.onRegularClickListener(object : RegularTabItem.TabClickListener{
            override fun onTabClick(tab: RegularTabBean, view: RegularTabItem) {
                tabs.forEach {
                    // Data-class equality compares every field, so any bean equal in value to the
                    // clicked one is also marked selected.
                    it.isSelected = (it == tab)
                    binding.rvTab.radapter.notifyDataSetChanged()
                }
            }
        })

        binding.rvContent.onRegularClickListener(object : RegularItem.ItemClickListener{
            override fun onItemClick(data: FormatData) {
                listener.onItemClick(data)
            }

        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both INVISIBLE and GONE trigger show() on the tab list.
        if(visibility != View.VISIBLE){
            binding.rvTab.show()
        }
    }
}
