/*
 * Positive action of the abort dialog: restores the eraser record chain, then hides the panel.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View

/**
 * 放弃
 */
class ConfirmDiscardListener(private val panel: EraserPanelView) : View.OnClickListener {
    override fun onClick(v: View?) {
        panel.eraser.eraserRecord.restoreChain()
        panel.hide()
    }
}
