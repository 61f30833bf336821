/*
 * Image toggle for the self-timer: each accepted tap flips open, swaps the icon and shows a forced
 * toast with the new state. CameraUIView reads open to decide whether a capture waits for the
 * countdown, and calls hidenDelayTip first to dismiss that toast.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.velnofen.torvarel.photo.R
import report.core.view.ViewClickResolver

class DelayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Starts off, matching the closed icon set in init; only swithDelay changes it.
     */
    var open = false

    init {
        setImageResource(R.mipmap.icon_camera_delay_close)

        // Clicks within 800 ms of the previous one are ignored
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views bypass the 800 ms gate; the accepted time is saved before toggling.
            if (ClickTimeUtils.elapsedSinceClick(it, currentTimeMillis) > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)
                swithDelay()
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    /**
     * Called by CameraUIView before each capture or countdown begins.
     */
    fun hidenDelayTip() {
        ToastUtil2.hide()
    }

    fun swithDelay() {
        // The icon and the toast text both follow the new value, so the two states always show the
        // same icon resource in the toast.
        open = !open
        if (open) {
            setImageResource(R.mipmap.icon_camera_delay_open)
            ToastUtil2.show(ToastUtil2.ToastType.FORCE, context, "计时器开启", R.mipmap.icon_camera_delay_toast)
        } else {
            setImageResource(R.mipmap.icon_camera_delay_close)
            ToastUtil2.show(ToastUtil2.ToastType.FORCE, context, "计时器关闭", R.mipmap.icon_camera_delay_toast)
        }
    }
}
