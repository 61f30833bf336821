/*
 * Tab click listener that ignores clicks until more than interval ms have passed by
 * ClickTimeUtils' measure, though Checkable targets always pass. It then stamps the click time,
 * selects the tab only while the panel is active, and reports the click.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust

import android.view.View
import android.widget.Checkable

import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class DebouncedClickListener(
    private val target: View,
    private val interval: Long,
    private val panel: AdjustPanelView,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (ClickTimeUtils.elapsedSince(target, now) > interval || target is Checkable) {
            target.setClickTime(now)
            if (panel.isActive()) {
                panel.selectTab(index)
            }
            ViewClickResolver.reportViewClick(v)
        }
    }

}
