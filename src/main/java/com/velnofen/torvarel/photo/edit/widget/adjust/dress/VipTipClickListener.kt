package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

/**
 * Forwards the click with target as its argument, while the report uses the clicked view.
 * Built on a DressVipTipView instead, it calls the tip's listener when its data is not selected.
 */
class VipTipClickListener private constructor(
    private val target: View,
    private val interval: Long,
    private val listener: View.OnClickListener?,
    private val dressView: DressVipTipView?
) : View.OnClickListener {

    constructor(target: View, listener: View.OnClickListener) : this(target, 800L, listener, null)

    constructor(target: View, delayMillis: Long, dressView: DressVipTipView) :
        this(target, delayMillis, null, dressView)

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        // The elapsed time since the last recorded click must exceed the interval. Checkable
        // targets bypass this, and only accepted clicks update the timestamp.
        if (ClickTimeUtils.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            target.setClickTime(currentTime)
            listener?.onClick(target)

            // Fires when data is null or not selected. The click is still reported either way.
            if (dressView != null && !(dressView.data?.isSelected ?: false)) {
                dressView.listener?.onTipClick()
            }

            ViewClickResolver.reportViewClick(view)
        }
    }
}
