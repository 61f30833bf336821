/*
 * Shows one category's formats as a single, non-paging list whose data comes from a local job
 * rather than a network request. The refresh and load-more paths both build the same DataMiner,
 * and its local job reads category through fetchFormatData, so category must be set before loading
 * starts. Loading begins when the page is initialised, and hasMoreData always answers false.
 * Tapping a row animates it and opens the photo guide screen with the format attached as JSON.
 */
package com.velnofen.torvarel.home.search.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataMiner
import com.renrolin.uix.data.PTRListDataView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.viewpager.Page
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.common.tools.AnimationUtil
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper

open class FormatListView : PTRListDataView<FormatData>, Page {

    /**
     * Empty by default. It is read only when the local job runs, so a change takes effect at the
     * next load.
     */
    var category: String = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setCanRefresh(false)
        setCanLoadMore(false)
        asList(0)
    }

    override fun createAdapter(): RecyclerViewBaseAdapter<FormatData, *> {
        val adapter = FormatAdapter()
        adapter.setOnItemClickListener(RecyclerViewBaseAdapter.OnItemClickListener<FormatData> { view, itemData, position -> onFormatItemClick(view, itemData, position) })
        return adapter
    }

    override fun createRefreshDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        return createDataMiner3(observer)
    }

    override fun createLoadMoreDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        return createDataMiner3(observer)
    }

    private fun createDataMiner3(observer: DataMiner.DataMinerObserver): DataMiner {
        return DataMiner.DataMinerBuilder()
                .localJob {
                    fetchFormatData(this@FormatListView)
                }.observer(observer).build()
    }

    override fun hasMoreData(data: ArrayList<FormatData>?): Boolean {
        return false
    }


    override fun onPageShow() {

    }

    override fun onPageHide() {

    }

    override fun onPageInit() {
        startLoad()
    }

    companion object {
        fun onFormatItemClick(view: View, data: FormatData, position: Int) {
            // Scales the tapped view by 0.7, then passes the format to the photo guide route as a
            // JSON string under the key formatData.
            AnimationUtil.getInstance().viewAnimationScal(view, 0.7f, 0.7f, 300)
            ARouter.getInstance()
                    .build("/photo/PhotoGuideActivity")
                    .withString("formatData", DataJSON.toJson(data))
                    .navigation()
        }

        // Loads the formats of the list's category from local data
        fun fetchFormatData(listView: FormatListView):DataEntity<ArrayList<FormatData>> {
            // The entity is built with a star-projected list and cast to a FormatData list on
            // return. The cast is unchecked, so the element types are not verified here.
            val entity = DataEntity<ArrayList<*>>()
            entity.responseData = FormatDataHelper.getFormatDataCategory(listView.category) as ArrayList<*>
            return entity as DataEntity<ArrayList<FormatData>>
        }
    }
}
