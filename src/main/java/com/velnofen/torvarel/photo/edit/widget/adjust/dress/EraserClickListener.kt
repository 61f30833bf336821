/*
 * Handles taps on the eraser icon. A tap is accepted when more than 800 ms have passed since the
 * last accepted one, or always when the target is Checkable. If the eraser panel is not already
 * open, shown by the icon's selected state, it opens that panel when erasing is enabled, or
 * otherwise shows a one-button dialog that cannot be cancelled. Every accepted tap is reported,
 * even when the panel was already open.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import app.sdk.setClickTime
import com.velnofen.torvarel.ui.dialog.DialogBuilder as MessageDialog
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils
import com.velnofen.torvarel.common.R

class EraserClickListener(
    private val target: View,
    private val panel: DressPanelView,
    private val context: Context
) : View.OnClickListener {

    private val interval = 800L

    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()

        // Example: accepted taps at 1000 and 1900 ms; a tap at 1500 is dropped and not recorded,
        // so 1900 is measured from 1000.
        if (ClickTimeUtils.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            target.setClickTime(currentTime)

            if (!panel.binding.ivEraser.isSelected) {
                if (panel.eraserEnable) {
                    panel.eraserPanelView.show()
                } else {
                    MessageDialog.create(context)
                        .setContent("原始背景不支持涂抹")
                        .singleButton()
                        .setConfirmText("好的")
                        .setConfirmTextColor(ContextCompat.getColor(context, R.color.textColor_theme))
                        .setCancelable(false)
                        .show()
                }
            }
            ViewClickResolver.reportViewClick(view)
        }
    }
}
