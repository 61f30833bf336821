/*
 * Shows the refund tips view in a centered, full-screen-height dialog over a dimmed background,
 * and neither back press nor outside taps can close it.
 */
package app.order.refund

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import com.renrolin.uix.widget.dialog.DialogView
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.order.refund.OrderRefundView
import com.velnofen.torvarel.user.R

/**
 * 退款提示弹窗
 */
class RefundTipsDialog(context: Context, theme: Int, view: View) :
    DialogView(context, theme, view) {

    public companion object {
        val refundTipsKey = "KEY_REFUND_TIPS"

        /**
         * The view's goQQ callback hands the created dialog to the caller, and its cloes callback
         * dismisses it, which is the way it closes since back and outside taps are disabled.
         */
        fun create(c: Context, goQQ: (RefundTipsDialog) -> Unit): RefundTipsDialog {
            val view = OrderRefundView(c)
            val dialog = RefundTipsDialog(c, R.style.DialogThemeDefalut_66, view)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setGravity(Gravity.CENTER)
            dialog.setHeight(DensityUtil.getScreenHeight(c))
            view.goQQ = { goQQ(dialog) }
            view.cloes = { dialog.dismiss() }
            return dialog
        }
    }

    override fun updateWindow(window: Window?) {
        window?.run {
            attributes = attributes.apply {
                dimAmount = 0.4f
            }
        }
    }

}
