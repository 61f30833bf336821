/*
 * Runs when the customer-service dialog fires its action. If QQ is installed, it starts a chat
 * with a fixed id string through both QqLauncher and QqInstallChecker. Otherwise it shows a toast
 * saying QQ is not installed.
 */
package com.velnofen.torvarel.order.refund

import android.widget.TextView
import app.ui.service.CustomerServiceDialog
import com.velnofen.torvarel.order.R
import app.activity.QqInstallChecker
import app.activity.QqLauncher
import com.velnofen.torvarel.widget.toast.ToastUtil2

internal   class OpenQqAction(private val activity: OrderRefundActivity, private val textView: TextView): Function1<CustomerServiceDialog, Unit> {
    override fun invoke(p1: CustomerServiceDialog) {
        openQq(p1)
    }

    private fun openQq(dialog: CustomerServiceDialog) {
        if (QqInstallChecker.isInstalled(textView.context)) {
            QqLauncher.launchChat(
                textView.context,
                "123456789"
            )
            QqInstallChecker.openChat(
                textView.context,
                "123456789"
            )
        } else {
            // The toast uses the common toast type and the module's ic_toast icon.
            ToastUtil2.showToast(
                ToastUtil2.ToastType.COMMON,
                textView.context,
                "未安装QQ！",
                R.drawable.ic_toast
            )
        }
    }

}
