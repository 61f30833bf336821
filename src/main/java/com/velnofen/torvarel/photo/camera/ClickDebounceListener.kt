/*
 * Back-button click handler that ignores repeat clicks within debounceMs of the last accepted one,
 * then calls the activity's onBackPressed and reports the click.
 */
package com.velnofen.torvarel.photo.camera

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.sdk.getClickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class ClickDebounceListener(private val target: View,private val debounceMs:Long,private val activity: CameraActivity) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The timestamp is stored on target. With a last accepted click at 1000 and debounceMs
        // 800, a click at 1500 (gap 500) is ignored and one at 1900 (gap 900) passes. A Checkable
        // target always passes.
        if (now - target.getClickTime() > debounceMs || target is Checkable) {
            setClickTime(target, now)
            // Requires target to be an ImageView; any other view type throws ClassCastException
            // here after the click time is already stored.
            val view = target as ImageView
            activity.onBackPressed()
            ViewClickResolver.reportViewClick(v)
        }
    }
}
