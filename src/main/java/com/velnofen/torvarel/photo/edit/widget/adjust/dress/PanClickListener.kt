/*
 * Switches the panel to pan mode when its pan item is tapped and the shared time gate passes.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver
import app.sdk.setClickTime

/**
 * 移动点击监听
 */
class PanClickListener(
    private val view: View,
    private val min2Sec: Long,
    private val panel: EraserPanelView
) :
    View.OnClickListener {


    override fun onClick(v: View) {
        val checkable = view is Checkable
        val now = System.currentTimeMillis()
        if ((ClickTimeUtils.elapsedSince(view, now) > min2Sec || checkable)) {
            view.setClickTime(now)
            view as EraserItem
            // selectPan restores the slider to the stored pan size and sets merge type 1.
            panel.selectPan()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
