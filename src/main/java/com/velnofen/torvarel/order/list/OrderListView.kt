/*
 * Shows the current user's orders as a paged pull-to-refresh list that starts loading as soon as
 * it is built. Refresh and load-more each set pageIndex before createMiner reads it to request
 * that page from OrderApi. hasMoreData stops paging once the current page reaches the total, and
 * tapping an item opens the order detail route.
 */
package com.velnofen.torvarel.order.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.order.OrderApi
import app.user.login.LoginHelper
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.uix.data.LoadingView
import com.renrolin.uix.data.PTRListDataView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.velnofen.torvarel.common.network.DataPage
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.user.pay.OrderDetailData

class OrderListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PTRListDataView<OrderDetailData>(context, attrs) {
    /**
     * Only the two create*DataMiner methods change this, and each sets it before calling
     * createMiner.
     */
    private var pageIndex = 1
    var noMoreView: View? = null

    init {
        setDisplayNoMore(true)
        asList(0)
        startLoad()
    }


    companion object {
        @JvmStatic
        fun openOrderDetail(view: View, data: OrderDetailData, position: Int) {
            // Only order_id is passed to the route; view and position are not read.
            ARouter.getInstance().build("/order/OrderDetailActivity").withString("order_id", data.order_id).navigation()
        }
    }

    override fun createAdapter(): RecyclerViewBaseAdapter<OrderDetailData, *> {
        val type = OrderAdapter(context);
        type.setOnItemClickListener(Companion::openOrderDetail)
        return type
    }

    override fun createLoadMoreDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        // Without page metadata pageIndex keeps its last value; with curPage 2 the next request
        // asks for page 3.
        if (getPageMetaData() != null) {
            val pageMetaData = getPageMetaData() as DataPage
            pageIndex = pageMetaData.curPage + 1
        }
        return createMiner(observer)
    }

    override fun createLoadingView(context: Context): LoadingView {
        return OrderListLoadingView(context, "订单空空如也", R.mipmap.ic_default_empty)
    }

    override fun createRefreshDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        pageIndex = 1
        return createMiner(observer)
    }

    private fun createMiner(observer: DataMiner.DataMinerObserver): DataMiner {
        // Sends an empty token when no user is logged in.
        return DataX.getMinerService(OrderApi::class.java).getOrderList(LoginHelper.getCurrentUser()?.token?:"", pageIndex.toString(), observer)
    }

    override fun getDataFromMiner(miner: DataMiner?): ArrayList<OrderDetailData> {
        val datas = super.getDataFromMiner(miner)
        datas?.forEach { data ->
            data.getDBFormat()
        }
        return datas
    }

    override fun hasMoreData(list: ArrayList<OrderDetailData>?): Boolean {
        if (getPageMetaData() is DataPage) {
            val dataPage = getPageMetaData() as DataPage
            // With curPage 3 and total 5 more pages load; at 5 of 5, or when the metadata is not a
            // DataPage, paging stops.
            return dataPage.curPage < dataPage.total
        }
        return false
    }

    fun updateData(data: OrderDetailData?) {
        // Nothing is updated until the list holds data; a null item is still passed to the
        // adapter.
        if (this.data == null) {
            return
        }
        adapter?.let {
            it.dataUpdateAndNotify(data)
        }
    }
}
