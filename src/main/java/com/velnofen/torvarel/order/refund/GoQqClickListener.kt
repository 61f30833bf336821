/*
 * Handles taps on an OrderRefundView's go-to-QQ text, using the same time check as the other
 * listeners here. It then calls whatever function is stored in the view's goQQ property and
 * reports the click.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

internal  class GoQqClickListener(private val target: View, private val delay: Long,
                                        private val refundView: OrderRefundView): View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (ClickTimeUtils.getLastClickTime(
                target,
                currentTime
            ) > delay || target is Checkable
        ) {
            target.setClickTime(currentTime)

            val textView = target as TextView
            // Until a caller assigns goQQ, this runs GoQqDefaultAction and nothing happens.
            refundView.goQQ()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
