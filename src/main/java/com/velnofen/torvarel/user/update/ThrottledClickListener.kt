/*
 * Passes a tap on to the owning UpdateingView's background-download callback and reports it, but
 * only when the last recorded click on the target is older than the interval. The click time is
 * stored on the target view itself.
 */
package com.velnofen.torvarel.user.update

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class ThrottledClickListener(
    private val target: View,
    private val interval: Long,
    private val owner: UpdateingView
) : View.OnClickListener {
    override fun onClick(v: View) {
        val clickTimeNow = System.currentTimeMillis()
        val elapsed = ClickTimeUtils.elapsedSinceClick(target, clickTimeNow)
        // Checkable views skip the throttle. For a plain view with an interval of 800, an elapsed
        // time of 500 drops the tap and keeps the old click time.
        if (elapsed > interval || target is Checkable) {
            setClickTime(target, clickTimeNow)
            owner.backgroundDownload.invoke()
            ViewClickResolver.reportViewClick(v)
        }
    }
}
