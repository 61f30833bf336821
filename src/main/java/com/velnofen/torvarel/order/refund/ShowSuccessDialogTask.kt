/*
 * Shows a dialog telling the user the refund request was submitted and will be paid out after
 * review. Its single button finishes the activity through FinishClickListener.
 */
package com.velnofen.torvarel.order.refund

import androidx.core.content.ContextCompat
import com.velnofen.torvarel.common.R
import com.velnofen.torvarel.ui.dialog.DialogBuilder

internal  class ShowSuccessDialogTask(private val activity: OrderRefundActivity): Runnable {
    override fun run() {
        // The dialog is set as not cancelable, and its button uses the theme text color.
        DialogBuilder.create(activity)
            .setMessage(
                "申请退款的信息已提交，工作人员会在审核通过后，将退款到您的收款账号，请注意查收。"
            )
            .singleButton()
            .setButtonText("知道了")
            .setButtonColor(
                ContextCompat.getColor(
                    activity,
                    R.color.textColor_theme
                )
            )
            .setCancelable(false)
            .setOnButtonClick(FinishClickListener(activity))
            .show()
    }

}
