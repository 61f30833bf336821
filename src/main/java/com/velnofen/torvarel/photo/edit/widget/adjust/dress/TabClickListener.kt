/*
 * Tab handler: an accepted tap selects this tab's index in the panel, with scrolling requested,
 * and reports the click. Taps are accepted more than 800 ms apart unless the target is Checkable.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class TabClickListener(
    private val target: View,
    private val panel: DressPanelView,
    private val index: Int
) : View.OnClickListener {

    private val interval = 800L

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        if (ClickTimeUtils.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            target.setClickTime(currentTime)
            // The index is the tab's position in tabList, given when the panel builds the
            // listener.
            panel.chooseTab(index, true)

            ViewClickResolver.reportViewClick(view)
        }
    }
}
