/*
 * Guards the login button. A tap that passes the time check is validated against LoginActivity's
 * phone, code and checkbox, and only a fully valid tap starts login.
 */
package com.velnofen.torvarel.user.login

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.velnofen.torvarel.user.R
import app.sdk.ClickTimeUtils
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class ClickDebounceListener(
    private val target:View,
    private val intervalMillis: Long,
    private val activity: LoginActivity
) : View.OnClickListener {


    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()//记录当前统计View的点击时间
        val lastClickTime = ClickTimeUtils.getLastClickTime(target, currentClickTime)
        // Passes when the ClickTimeUtils value exceeds intervalMillis (800 from LoginActivity), or
        // always for a Checkable target. setClickTime then stores this tap's time for the next
        // check.
        if(lastClickTime > intervalMillis || target is Checkable){
            target.setClickTime(currentClickTime)
            // target must be a TextView, and its context is used for the toasts.
            val target = target as TextView

            // The checks run in order, and only the first one that fails shows a toast.
            if(!PhoneSMSCodeWidget.isValidPhone(activity.phone)){
                ToastUtil2.show(ToastUtil2.ToastType.COMMON, target.context, "请输入正确的电话号码", R.drawable.ic_toast)
            }else if(TextUtils.isEmpty(activity.code)){
                ToastUtil2.show(ToastUtil2.ToastType.COMMON, target.context, "请输入验证码", R.drawable.ic_toast)
            }else if(!activity.binding.vCheckbox.isSelected){
                ToastUtil2.show(ToastUtil2.ToastType.COMMON, target.context, "需要勾选声明和协议才可以登录喔", R.drawable.ic_toast)
            }else{
                activity.login(activity.phone, activity.code)
            }
            // Reported for every tap that passed the time check, whether or not the input was
            // valid.
            ViewClickResolver.reportViewClick(v)
        }
    }
}
