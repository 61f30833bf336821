/*
 * Throttled tap handler for the delete button. Each accepted tap records the target's click time,
 * goes to the owner's delClickListener if one is set, and is reported.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.sdk.getClickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

internal class ThrottledDelClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val owner: DelImageView
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentClickTime = System.currentTimeMillis()
        // A tap exactly intervalMillis after the last click is still dropped because the check is
        // strictly greater; Checkable targets always pass.
        if (currentClickTime - target.getClickTime() > intervalMillis || target is Checkable) {
            setClickTime(target, currentClickTime)
            val image = target as ImageView
            owner.delClickListener?.onClick(image)
            ViewClickResolver.reportViewClick(view)
        }
    }
}
