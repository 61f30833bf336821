/*
 * Shows one order's details on a title-bar screen. The order id arrives by route injection, and a
 * SimpleDataView fetches the order through the order API using the signed-in user's token.
 * OrderDetailView draws the result, and an update event is posted with each bound order. The data
 * reloads when the screen resumes after a pause. The back action and the menu icon both route to
 * the main activity, each to a different tab.
 */
package com.velnofen.torvarel.order.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velnofen.torvarel.util.EventBusHelper as EventHelper
import app.order.OrderApi
import app.user.login.LoginHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.uix.data.LoadingView
import com.renrolin.uix.data.SimpleDataView
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.list.OrderListLoadingView
import com.velnofen.torvarel.user.event.UpdateOrderInfoEvent
import com.velnofen.torvarel.user.pay.OrderDetailData
import kotlin.jvm.JvmField

@Route(path = "/order/OrderDetailActivity")
class OrderDetailActivity : TitleBarActivity() {
    /**
     * Set from the "order_id" intent extra by the generated injector. If it is never set, the
     * request goes out with an empty id.
     */
    @JvmField
    @Autowired
    var order_id = ""

    /**
     * Records that onPause ran, so onResume can tell a return to the screen from the first start
     * and refresh only then.
     */
    private var isPause = false

    var view: SimpleDataView<OrderDetailData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("订单详情")
        setOnBackClickListener { onBackPressed() }

         view = object :
            SimpleDataView<OrderDetailData>(this) {
            override fun getDataFromMiner(miner: DataMiner?): OrderDetailData {
                // The parsed bean is post-processed by getDBFormat before it reaches bindView.
                var bean = super.getDataFromMiner(miner)
                bean.getDBFormat()
                return bean
            }

            override fun createDataMiner(ob: DataMiner.DataMinerObserver?): DataMiner {
                // With no logged-in user the request is still made, using an empty token.
                val userBean = LoginHelper.getCurrentUser()
                var token = userBean?.token ?: ""
                return DataX.getMinerService(OrderApi::class.java)
                    .getOrderInfo(token, order_id, ob)
            }

            override fun createLoadingView(context: Context): LoadingView {
                return OrderListLoadingView(context, "订单异常", R.mipmap.ic_default_empty)
            }

            override fun createView(context: Context): View {
                return OrderDetailView(context)
            }

            // This runs on every successful load, including each refresh, so the event is posted
            // again with the newest order before the view is updated.
            override fun bindView(targetView: View, bean: OrderDetailData) {
                //绑定数据更新通知
                EventHelper.post(UpdateOrderInfoEvent(bean))
                (targetView as OrderDetailView).bind(bean)

            }
        }
        // Starts the first fetch; later fetches come only from onResume after a pause.
        view?.startLoad()
        setContentView(view)
    }

    /**
     * Back always opens the main activity at tab 2 instead of just closing this screen, and
     * returns true.
     */
    override fun onActivityBack(): Boolean {
        ARouter.getInstance()
            .build("/app/MainActivity")
            .withInt("tab", 2)
            .navigation()
        return true
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after onCreate finds the flag false and skips the refresh, so the
        // initial load is not repeated.
        if (isPause) {
            this.view?.refresh()
            isPause = false
        }
    }

    override fun onCreateMenu(menu: TitleBarMenu?) {
        val view = ImageView(this)
        val res = resources
        // The icon is a square whose sides equal the title bar height, with the image scaled down
        // inside it.
        val size = res.getDimension(R.dimen.title_bar_height).toInt()
        val params = ViewGroup.LayoutParams(size, size)
        view.layoutParams = params
        view.setImageResource(R.mipmap.ic_order_home_nor)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        menu?.add(view)
    }

    /**
     * The item is not checked, so any selection opens tab 0 of the main activity.
     */
    override fun onMenuSelected(item: TitleBarMenuItem?) {
        ARouter.getInstance()
            .build("/app/MainActivity")
            .withInt("tab", 0)
            .navigation();
    }
}
