/*
 * Hosts the order list in a vertical, horizontally centred layout and keeps it in step with order
 * and user events. The @Subscribe handlers run on the main thread and either pass new order data
 * straight to the list or refresh it. Payment and refund events trigger a fetch of that one order
 * with the current user's token, and the result is posted to the UI thread before the list is
 * updated. A change in user info reloads the list, clearing it when nobody is logged in.
 */
package com.velnofen.torvarel.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.user.login.LoginHelper
import app.order.OrderApi
import com.velnofen.torvarel.util.EventBusHelper as ActivityViewHelper
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.order.databinding.ViewOrderBinding
import com.velnofen.torvarel.user.event.UpdateOrderInfoEvent
import com.velnofen.torvarel.user.event.UpdateOrderRefreshEvent
import com.velnofen.torvarel.user.event.UpdatePayInfoEvent
import com.velnofen.torvarel.user.event.UpdateRefundEvent
import com.velnofen.torvarel.user.event.UpdateUserInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderView : LinearLayout {

    private lateinit var binding: ViewOrderBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        initBinding()

        // Hands this view to the helper that is imported under the ActivityViewHelper alias,
        // together with its context.
        ActivityViewHelper.bindView(context, this)
    }

    private fun initBinding() {
        // Passing this as parent attaches the inflated layout to the view itself.
        val view = LinearLayout.inflate(context, R.layout.view_order, this)
        binding = ViewOrderBinding.bind(view)
    }

    // Fetches the latest details of one order and updates it in the list; skipped without a token
    private fun loadOrderDetail(orderId: String) {
        // With no user, the token is empty and no request is made.
        val token = LoginHelper.getCurrentUser()?.token ?: ""
        if (!TextUtils.isEmpty(token)) {
            DataX.getMinerService(OrderApi::class.java).getOrderInfo(
                token,
                orderId,
                object : DataMiner.DataMinerObserver {
                    override fun onDataSuccess(miner: DataMiner) {
                        val orderDetailEntity = miner.data as OrderApi.OrderDetailEntity?
                        if (orderDetailEntity != null) {
                            orderDetailEntity.responseData.getDBFormat()
                            // The result is posted to the UI thread because the list is a view and
                            // must be updated there.
                            TaskUtil.postOnUiThread{
                                binding.vOrderList.updateData(orderDetailEntity.responseData)
                            }
                        }
                    }

                    // On error the list stays unchanged, and the method returns true.
                    override  fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean { return true }
                }).work()
        }
    }

    /**
     * A logged-out user gets a cleared and reloaded list, and a logged-in user gets a normal
     * refresh.
     */
    fun reloadOrders() {
        val loggedIn = LoginHelper.isLoggedIn()
        if(!loggedIn){
            binding.vOrderList.cleanAndReload()
        }else{
            binding.vOrderList.refresh()
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the handlers can touch the
     * list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateOrderInfo(e: UpdateOrderInfoEvent) {
        binding.vOrderList.updateData(e.detailData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateOrderRefresh(e: UpdateOrderRefreshEvent) {
        binding.vOrderList.refresh()
    }

    /**
     * Payment and refund events both fetch a fresh copy of the one affected order instead of
     * reloading the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePayInfo(e: UpdatePayInfoEvent) {
        loadOrderDetail(e.order_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRefund(e: UpdateRefundEvent) {
        loadOrderDetail(e.order_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(e: UpdateUserInfoEvent) {
        reloadOrders()
    }

}
