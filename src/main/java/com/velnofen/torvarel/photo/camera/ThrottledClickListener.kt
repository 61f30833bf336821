/*
 * Click listener that calls FlashView.swithFresh only when the interval ClickTimeUtils reports for
 * target exceeds threshold, or whenever target is Checkable; it then records the click time and
 * reports the click.
 */
package com.velnofen.torvarel.photo.camera

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class ThrottledClickListener(
    private val target: View,
    private val threshold: Long,
    private val flashView: FlashView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (ClickTimeUtils.getClickInterval(target, currentTime) > threshold || target is Checkable) {
            setClickTime(target, currentTime)
            flashView.swithFresh()
            ViewClickResolver.reportViewClick(v)
        }
    }
}
