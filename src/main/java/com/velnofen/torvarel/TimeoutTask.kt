/*
 * Timer task that, when fired, sets a timeout error message and shows the error view on the UI
 * thread.
 */
package com.velnofen.torvarel

import com.renrolin.util.TaskUtil
import java.util.TimerTask

class TimeoutTask(private val activity: WebActivity) : TimerTask() {
    override fun run() {
        activity.isErrorStr = "加载超时了 , 请重试 ~"
        TaskUtil.postOnUiThread { activity.showError() }
    }
}
