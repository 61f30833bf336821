/*
 * Handles clicks on the submit button behind a time-based guard, checks the description first and
 * then the contact field, shows a toast for the first empty one, and passes both values to
 * FeedbackActivity.submit() when both are filled.
 */
package com.velnofen.torvarel.mine

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import report.core.view.ViewClickResolver
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.sdk.getClickTime
import app.sdk.setClickTime

/**
 * 提交按钮点击
 */
class SubmitClickListener(
    private val button: View,
    private val delay: Long,
    private val activity: FeedbackActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        // A click is accepted when more than delay ms have passed since the stored click time.
        // With 800 ms and a stored time of 1000, a click at 1500 is ignored and one at 1900
        // passes; Checkable views skip the gap check.
        if (clickTime - button.getClickTime() > delay || button is Checkable) {
            button.setClickTime(clickTime)
            // Requires the button to be a TextView; otherwise this cast throws.
            val textView = button as TextView

            val text = activity.binding.etInputText.text.toString()
            if (TextUtils.isEmpty(text)) {
                ToastUtil2.showToast(
                    ToastUtil2.ToastType.COMMON,
                    textView.context,
                    "请描述您遇到的问题或意见",
                    R.drawable.ic_toast
                )
            } else {
                val connect = activity.binding.etInputConnect.text.toString()
                if (TextUtils.isEmpty(connect)) {
                    ToastUtil2.showToast(
                        ToastUtil2.ToastType.COMMON,
                        textView.context,
                        "请输入您的联系方式",
                        R.drawable.ic_toast
                    )
                } else {
                    activity.submit(text, connect)
                }
            }

            // Reported for every accepted click, whether validation failed or submit ran.
            ViewClickResolver.reportViewClick(v)
        }
    }

}
