/*
 * A click passes when ClickTimeUtils.elapsedSinceLastClick for target is greater than delayMillis,
 * or when target is Checkable. With delayMillis 800, an elapsed value of 500 drops the click. A
 * passing click stamps target with now and dispatches only if the item is enabled. It is reported
 * either way.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.widget.Checkable
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

class EraserItemClickListener(
    private val target: View,
    private val delayMillis: Long,
    private val eraserItem: EraserItem
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val now: Long = System.currentTimeMillis()
        // Ignore repeated clicks within delayMillis; checkable views always pass
        if (ClickTimeUtils.elapsedSinceLastClick(target, now) > delayMillis || target is Checkable) {
            setClickTime(target, now)

            if (eraserItem.isEnabled) {
                eraserItem.dispatchClick()
            }

            ViewClickResolver.reportViewClick(view)
        }
    }
}
