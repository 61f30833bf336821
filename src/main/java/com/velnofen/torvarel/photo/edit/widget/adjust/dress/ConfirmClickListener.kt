/*
 * Handles the confirm button. After the same click-time gate as the other panel buttons, it marks
 * the eraser record saved and hides the panel.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver
import app.sdk.setClickTime

/**
 * 确认点击监听
 */
class ConfirmClickListener(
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
            view as ImageView
            // This runs before hide(), so the record is already marked saved when the onHidden
            // callback fires.
            panel.eraser.eraserRecord.markSaved()
            panel.hide()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
