package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

/**
 * Forwards the click with target as its argument, while the report uses the clicked view.
 */
class VipTipClickListener(private val target: View, private val listener: View.OnClickListener) :
    View.OnClickListener {

    private val interval = 800L

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        // The elapsed time since the last recorded click must exceed 800 ms. Checkable targets
        // bypass this, and only accepted clicks update the timestamp.
        if (ClickTimeUtils.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            target.setClickTime(currentTime)
            listener.onClick(target)
            ViewClickResolver.reportViewClick(view)
        }
    }
}

/**
 * The tip bar's own click check (moved here from VipTipClickListener.2.kt, whose class had the same
 * name): it calls the bar's listener unless the dress shown is selected.
 */
class DressVipTipClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val dressView: DressVipTipView
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val now: Long = System.currentTimeMillis()
        // Ignore repeated clicks within delayMillis; checkable views always pass
        if (ClickTimeUtils.elapsedSinceLastClick(target, now) > delayMillis || target is Checkable) {
            setClickTime(target, now)

            // Fires when data is null or not selected. The click is still reported either way.
            if (!(dressView.data?.isSelected ?: false)) {
                dressView.listener?.onTipClick()
            }

            ViewClickResolver.reportViewClick(view)
        }
    }
}
