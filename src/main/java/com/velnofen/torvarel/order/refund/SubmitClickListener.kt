/*
 * Submits the refund when the confirm button is tapped and the click passes the time check. It
 * reads the trimmed reason and the image list from the activity's binding, then calls
 * OrderApi.refundPay with the user's token and order id. RefundSubmitObserver handles the
 * response.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.order.OrderApi
import app.user.login.LoginHelper
import com.renrolin.dataminer.DataX
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

internal  class SubmitClickListener(private val target: View, private val delay: Long,
                                    private val activity: OrderRefundActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (ClickTimeUtils.getLastClickTime(target, currentTime) > delay || target is Checkable) {
            target.setClickTime(currentTime)

            val textView = target as TextView
            val text = activity.binding.etInput.text.toString().trim()
            val images: ArrayList<String> = activity.binding.imgContent.imgs
            // The token falls back to an empty string when no user is logged in. A loading message
            // is set on the activity before work is called.
            DataX.getMinerService(OrderApi::class.java!!).refundPay(
                    LoginHelper.getCurrentUser()?.token ?: "", activity.order_id, text, images, RefundSubmitObserver(activity)
            ).showLoading(activity, "请求中...").work()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
