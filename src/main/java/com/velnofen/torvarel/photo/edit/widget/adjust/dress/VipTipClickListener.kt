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
            ViewClickResolver.instance.reportViewClick(view)
        }
    }
}
