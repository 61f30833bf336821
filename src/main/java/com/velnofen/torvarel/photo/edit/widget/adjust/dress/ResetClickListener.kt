/*
 * Handles the reset button. An accepted tap offers a non-cancelable confirmation only when the
 * eraser record reports hasNext(), and ConfirmResetListener clears the record on confirm.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver
import app.sdk.setClickTime
import com.velnofen.torvarel.ui.dialog.DialogBuilder as ConfirmDialog

/**
 * 重置点击监听
 */
class ResetClickListener(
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
            // When hasNext() is false, the tap shows nothing, but it still passes the gate, stamps
            // the click time and is reported below.
            if (panel.eraser.eraserRecord.hasNext()) {
                ConfirmDialog.create(view.context)
                    .setMessage("确定要重置此前所有操作吗？")
                    .setNegativeText("取消")
                    .setPositiveText("确认")
                    .setCancelable(false)
                    .setPositiveListener(ConfirmResetListener(panel))
                    .show()
            }
            ViewClickResolver.reportViewClick(v)
        }
    }

}
