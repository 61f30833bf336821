/*
 * Handles the eraser panel's abort button. An accepted tap asks for confirmation when the eraser
 * record is dirty, so that ConfirmDiscardListener can roll back and close. Otherwise it hides the
 * panel directly.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver
import app.sdk.setClickTime
import com.velnofen.torvarel.ui.dialog.DialogBuilder as ConfirmDialog

/**
 *  舍弃点击监听
 */
class AbortClickListener(
    private val view: View,
    private val min2Sec: Long,
    private val panel: EraserPanelView
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val checkable = view is Checkable
        val now = System.currentTimeMillis()
        // This gate blocks repeat taps. It passes when ClickTimeUtils reports more than min2Sec ms
        // since the last recorded click on view, and always passes for a Checkable view.
        if ((ClickTimeUtils.elapsedSince(view, now) > min2Sec || checkable)) {
            view.setClickTime(now)
            view as ImageView
            if (panel.eraser.eraserRecord.isDirty) {
                ConfirmDialog.create(view.context)
                    .setMessage("是否放弃本次操作？")
                    .setNegativeText("取消")
                    .setPositiveText("确认")
                    .setCancelable(false)
                    .setPositiveListener(ConfirmDiscardListener(panel))
                    .show()
            } else {
                panel.hide()
            }
            // The click is reported in both branches, whether or not a dialog was shown.
            ViewClickResolver.reportViewClick(v)
        }
    }

}
