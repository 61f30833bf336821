/*
 * Throttled tap handler for the add image that runs the action at most once per interval and
 * reports each accepted click.
 */
package com.velnofen.torvarel.order.refund

import android.view.View
import android.widget.Checkable
import app.sdk.getClickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import com.renrolin.imageload.ImageViewX

/**
 * 点击防抖监听器
 *
 * @param target 注册监听器的目标
 * @param intervalMillis 两次点击事件的间隔
 */
internal class ThrottledAddClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val action: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentClickTime = System.currentTimeMillis()
        // Checkable targets skip the throttle; with 800 ms and a last click at 1000, a tap at 1500
        // is dropped and one at 1900 runs.
        if (currentClickTime - target.getClickTime() > intervalMillis || target is Checkable) {
            setClickTime(target, currentClickTime)
            // The target must be an ImageViewX, or this cast throws.
            action.invoke(target as ImageViewX)
            ViewClickResolver.reportViewClick(view)
        }
    }
}
