/*
 * Shows format categories as swipeable tabs, each page a FormatListView limited to one category.
 * On construction the view inflates its layout, then loads the category names through a DataMiner
 * local job, and builds the pager on the UI thread when they arrive. Each page selection restyles
 * the tabs, and selectedTab holds the tab that is currently bold and enlarged so the next
 * selection can reset it.
 */
package com.velnofen.torvarel.home.search

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renrolin.dataminer.DataMiner
import com.renrolin.uix.viewpager.BasePagerAdapter
import com.renrolin.util.TaskUtil
import com.renrolin.util.ViewUtil
import com.velnofen.torvarel.common.tools.AnimationUtil
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.home.databinding.ViewSearchListBinding
import com.velnofen.torvarel.home.search.list.FormatListView
import com.velnofen.torvarel.user.format.FormatDataHelper
import com.ogaclejapan.smarttablayout.SmartTabLayout

class SearchListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewSearchListBinding
    /**
     * Scale applied to the selected tab, so it is drawn 10% larger; a deselected tab goes back to
     * 1.
     */
    private val selectedScale = 1.1f
    /**
     * Null before the first selection; applyTabSelection reads it to undo the old styling before
     * replacing it.
     */
    private var selectedTab: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
        // initView must run before loadCategories because initViewPager uses the lateinit binding.
        initView()
        loadCategories()
    }

    private fun initView() {
        val view = inflate(context, R.layout.view_search_list, this)
        binding = ViewSearchListBinding.bind(view)
    }

    fun loadCategories() {
        DataMiner.DataMinerBuilder()
            .localJob {
                FormatDataHelper.getFormatDataCategorys()
            }
            .observer(object : DataMiner.DataMinerObserver {
                override fun onDataSuccess(miner: DataMiner) {
                    val datas = miner.getData<ArrayList<String>>()
                    // The list is passed to the UI thread because initViewPager changes views.
                    TaskUtil.postOnUiThread {
                        initViewPager(datas)
                    }
                }

                // On error no pager is built, so the tabs and pages stay empty.
                override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
                    return true
                }

            }).build().work()

    }

    private fun initViewPager(categories: ArrayList<String>) {
        binding.viewPager.setAdapter(object : BasePagerAdapter() {
            override fun getView(context: Context, position: Int): View {
                val formatListView = FormatListView(context)
                formatListView.category = categories[position]
                return formatListView
            }

            override fun getCount(): Int {
                return categories.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return categories[position]
            }
        })
        // The listener is set before setViewPager links the tab layout to the pager, and every
        // page selection restyles the matching tab.
        binding.layTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                applyTabSelection(binding.layTab, position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        binding.layTab.setViewPager(binding.viewPager)
        binding.viewPager.showPage(0)
        // The first tab is styled explicitly after 300 ms instead of waiting for onPageSelected
        // for the starting page.
        TaskUtil.postOnUiThreadDelayed({
            applyTabSelection(binding.layTab, 0)
        }, 300)
    }

    // Resets the previously selected tab, then bolds and enlarges the tab at the given position.
    private fun applyTabSelection(layTab: SmartTabLayout, position: Int) {
        // A previously selected tab gets a normal-weight title and scales from its current scale
        // back to 1, pivoting on its centre.
        selectedTab?.let { tab ->
            val width = if (tab.width > 0) tab.width else ViewUtil.getViewMeasuredWidth(tab)
            val height = if (tab.height > 0) tab.height else ViewUtil.getViewMeasuredHeight(tab)
            val titleTv = ViewUtil.findViewById<TextView>(tab, R.id.tab_title)
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            AnimationUtil.getInstance().viewAnimationScal(tab, width shr 1, height shr 1, tab.scaleX, tab.scaleY, 1F, 1F)
        }
        // If getTabAt gives null for the position, only the reset happens and selectedTab stays
        // null.
        selectedTab = layTab.getTabAt(position)
        selectedTab?.let { tab ->
            val width = if (tab.width > 0) tab.width else ViewUtil.getViewMeasuredWidth(tab)
            val height = if (tab.height > 0) tab.height else ViewUtil.getViewMeasuredHeight(tab)
            val titleTv = ViewUtil.findViewById<TextView>(tab, R.id.tab_title)
            titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            AnimationUtil.getInstance().viewAnimationScal(selectedTab, width shr 1, height shr 1, tab.scaleX, tab.scaleY, selectedScale, selectedScale)
        }
    }
}
