/*
 * Lists formats matching a search key, read from local data rather than fetched in pages.
 * Pull-to-refresh and load-more are turned off and hasMoreData always returns false, so each
 * refresh yields one complete list. updateKeyword stores the key on both the view and its adapter
 * and then refreshes, which runs createDataMiner2 to fetch, sort and hand over the list. Tapping a
 * row reports its name through keyCall and opens the photo guide with the format as JSON.
 */
package com.velnofen.torvarel.home.search.input

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataMiner
import com.renrolin.uix.data.LoadingView
import com.renrolin.uix.data.PTRListDataView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.common.tools.AnimationUtil
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper

open class SearchInputListView : PTRListDataView<FormatData> {
    /**
     * Called with the tapped format's name; does nothing until assigned.
     */
    var keyCall: (String) -> Unit = { }
    var key = ""
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        canRefresh = false
        canLoadMore = false
        asList(0)
    }

    override fun createAdapter(): RecyclerViewBaseAdapter<FormatData, *> {
        val adapter = SearchInputAdapter()
        adapter.onItemClickListener = RecyclerViewBaseAdapter.OnItemClickListener<FormatData> { view, data, position ->
            AnimationUtil.getInstance().viewAnimationScal(view, 0.7f, 0.7f, 300)
            keyCall(data.name)
            ARouter.getInstance().build("/photo/PhotoGuideActivity")
                .withString("formatData", DataJSON.toJson(data))
                .navigation()
        }
        // This is only the key at creation time; later changes reach the adapter through
        // updateKeyword.
        adapter.key = key
        return adapter
    }

    override fun createLoadingView(context: Context?): LoadingView {
        return SearchInputListLoadingView(context)
    }

    override fun createRefreshDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        return createDataMiner2(observer)
    }

    override fun createLoadMoreDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        return createDataMiner2(observer)
    }

    override fun hasMoreData(data: ArrayList<FormatData>?): Boolean {
        return false
    }

    private fun createDataMiner2(observer: DataMiner.DataMinerObserver): DataMiner {
        return DataMiner.DataMinerBuilder()
            .localJob {
                val entity = DataEntity<ArrayList<FormatData>>()
                val data = FormatDataHelper.getSearchFormatDataList(key) as ArrayList<FormatData>
                // With an empty key the list keeps the helper's order.
                if (!TextUtils.isEmpty(key)) {
                    // Items with more key matches in the name, then in the printing size, come first
                    val keyRegex = Regex.fromLiteral(key)
                    // Passing o2 before o1 makes the sort descending, and fromLiteral makes
                    // characters such as a dot match only themselves. With key 40, name 40x40 has
                    // 2 matches and comes before 40x30 with 1; equal name counts fall back to
                    // printingSize counts.
                    data.sortWith { o1, o2 ->
                        compareValuesBy(o2, o1, { keyRegex.findAll(it.name).count() }, { keyRegex.findAll(it.printingSize).count() })
                    }
                }
                entity.setResponseData(data)
                entity
            }
            .observer(observer)
            .build()
    }

    fun updateKeyword(key: String) {
        this.key = key
        (adapter as? SearchInputAdapter)?.key = key
        refresh()
    }
}
