package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class VipTipClickListener(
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
            if (!(dressView.data?.isSelected() ?: false)) {
                dressView.listener?.onTipClick()
            }

            ViewClickResolver.reportViewClick(view)
        }
    }
}
