/*
 * Redo handler: an accepted tap steps the eraser history forward and reports the click. Taps are
 * accepted more than 800 ms apart unless the target is Checkable. The history's change listener in
 * DressPanelView then updates button enablement.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class NextClickListener(private val target: View, private val panel: DressPanelView) : View.OnClickListener {

    private val interval = 800L

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        // Only accepted taps update the stored time; a tap 500 ms after the last accepted one is
        // ignored.
        if (ClickTimeUtils.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            target.setClickTime(currentTime)

            panel.eraserPanelView.eraser.eraserRecord.redo()

            ViewClickResolver.reportViewClick(view)
        }
    }
}
