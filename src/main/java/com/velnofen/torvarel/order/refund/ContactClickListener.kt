/*
 * Handles taps on the refund screen's contact-service text. Once the click passes the time check,
 * it shows a CustomerServiceDialog whose action is an OpenQqAction, then reports the click.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.ui.service.CustomerServiceDialog
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

internal  class ContactClickListener(private val target: View, private val delay: Long,
                                     private val activity: OrderRefundActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (ClickTimeUtils.getLastClickTime(target, currentTime) > delay || target is Checkable) {
            target.setClickTime(currentTime)
            // 打开QQ聊天内
            val textView = target as TextView
            // The dialog is built from the text view's context, and the QQ action receives both
            // the activity and that same view.
            CustomerServiceDialog.create(textView.context, OpenQqAction(activity, textView)).show()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
