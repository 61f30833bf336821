/*
 * Closes the camera help view on click and reports each accepted click. Repeats on the watched
 * view within dur milliseconds of the click time stored on it are ignored.
 */
package com.velnofen.torvarel.photo.camera

import android.view.View
import android.widget.Checkable
import app.sdk.clickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class DebouncedClickListener(
    private val it: View,
    private val dur: Long,
    private val topView: CameraHelpView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        val last = it.clickTime
        //间隔 dur 毫秒内的重复点击被忽略
        if (current - last > dur || it is Checkable) {
            it.setClickTime(current)
            topView.close()
            ViewClickResolver.reportViewClick(v)
        }
    }

}
