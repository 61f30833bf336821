/*
 * Positive action of the reset dialog: clears the eraser record and leaves the panel open.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View

/**
 * 重置
 */
class ConfirmResetListener(private val panel: EraserPanelView) : View.OnClickListener {
    override fun onClick(v: View?) {
        panel.eraser.eraserRecord.clearAll()
    }
}
