/*
 * Filters repeated taps on a regular item and forwards the accepted ones. A click passes when more
 * than intervalMillis has elapsed since the target's last recorded click time, and always passes
 * when the target is Checkable.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.view.View
import android.widget.Checkable
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class DebounceClickListener<T : View>(
    private val target: T,
    /**
     * 时间间隔 单位 毫秒
     */
    private val intervalMillis: Long,
    private val regularItem: RegularItem,
) :
    View.OnClickListener {

    override fun onClick(view: View) {

        val long = System.currentTimeMillis()
        val elapsedSince = ClickTimeUtils.elapsedSince(target, long)

        val skip = elapsedSince > intervalMillis || (target is Checkable)
        if (skip) {
            // The accepted click's time is recorded before forwarding, so it becomes the reference
            // for the next interval check.
            setClickTime(target, long)

            val item = (target as RegularItem)
            // Data already marked isHDSize is not sent to the listener again, but the click is
            // still reported below.
            if (regularItem.data!=null && !regularItem.data!!.isHDSize){
                regularItem.listener?.onItemClick(regularItem.data!!)
            }
            
            ViewClickResolver.reportViewClick(view)
        }
    }
}
