/*
 * Handles taps on an OrderRefundView's close icon. Once the click passes the time check against
 * the last time recorded on the target, it runs the function stored in the view's cloes property
 * and reports the click.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

internal class CloseClickListener(
    private val target: View, private val delay: Long,
    private val refundView: OrderRefundView
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Checkable targets skip the time comparison and always go through.
        if (ClickTimeUtils.getLastClickTime(
                target,
                currentTime
            ) > delay || target is Checkable
        ) {
            target.setClickTime(currentTime)

            val imageView = target as ImageView
            refundView.cloes()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
