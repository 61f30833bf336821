/*
 * Shows a dialog and then reports its class simple name as a dialog event.
 */
package com.velnofen.torvarel.common.report

import com.renrolin.uix.widget.dialog.DialogView
import dialog.event.DialogEventManager

fun <T : DialogView> T.reportShow() {
    show()
    // 记录弹窗展示
    DialogEventManager.dispatchDialogEvent(javaClass.simpleName)
}
