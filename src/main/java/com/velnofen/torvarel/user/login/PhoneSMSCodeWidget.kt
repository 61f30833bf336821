/*
 * A vertical widget for entering a phone number and an SMS code. Every edit to either field passes
 * both strings to the afterTextChanged callback and recolors the send button. A press on the send
 * button is debounced at 800 ms and checks the number with isValidPhone. If the number passes, the
 * press disables the button, starts a 60-second countdown and requests a login code through
 * UserApi. When the countdown finishes or the request fails, the button is enabled again;
 * detaching the widget only stops the timer.
 */
package com.velnofen.torvarel.user.login

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.account.api.UserApi
import android.os.CountDownTimer as CountdownTimer
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.renrolin.util.Validator
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ViewPhoneSmsBinding

class PhoneSMSCodeWidget : LinearLayout {
    private lateinit var binding: ViewPhoneSmsBinding

    private var countDownTimer: CountdownTimer? = null
    /**
     * Receives the phone and code after each edit of either field; by default it ignores them.
     */
    var afterTextChanged: (phone: String, code: String) -> Unit = { _, _ -> }
    /**
     * Set on the first countdown tick and never cleared, so every later idle label offers to
     * resend instead of fetching a first code.
     */
    private var counting = false
    private var normalTextColor = 0
    private var themeTextColor = 0

    val code: String
        get() = binding.etInputCode.text.toString()
    val phone: String
        get() = binding.etInputPhone.text.toString()

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflating with this widget as parent attaches the layout to it, so the returned root
        // bound below is the widget itself.
        val rootView = inflate(context, R.layout.view_phone_sms, this)
        normalTextColor = ContextCompat.getColor(context, R.color.textColor_3)
        themeTextColor = ContextCompat.getColor(context, R.color.textColor_theme)
        binding = ViewPhoneSmsBinding.bind(rootView)
        binding.etInputPhone.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Both watchers read both fields, so the callback gets the current pair whichever
                // field changed.
                this@PhoneSMSCodeWidget.afterTextChanged(binding.etInputPhone.text.toString(), binding.etInputCode.text.toString())
                updateSendButton()
            }
        })
        binding.etInputCode.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                this@PhoneSMSCodeWidget.afterTextChanged(binding.etInputPhone.text.toString(), binding.etInputCode.text.toString())
                updateSendButton()
            }
        })

        // 800 is the debounce window in milliseconds that SendCodeClickListener applies.
        binding.tvSendCode.setOnClickListener(SendCodeClickListener(binding.tvSendCode, 800L, this))
    }



    private fun sendSmsCode(phone: String) {
        val dataMiner = DataX.getMinerService(UserApi::class.java).getSmsCode(phone, "login", object : DataMiner.DataMinerObserver {
            override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
                // Posted to the UI thread because cancelCountdown changes views.
                TaskUtil.postOnUiThread {
                    cancelCountdown()
                }
                return false
            }

            override fun onDataSuccess(miner: DataMiner?) {
                ToastUtil2.show(this@PhoneSMSCodeWidget.context, "短信发送成功,请注意查收")
            }
        })
        dataMiner.work()
    }


    private fun cancelCountdown() {
        countDownTimer?.cancel()
        // The button must be enabled before updateSendButton, which returns early for a disabled
        // button.
        this.binding.tvSendCode.isEnabled = true
        updateSendButton()
    }

    private fun startCountdownTimer() {
        // Runs 60 s with 1 s ticks; integer division shows whole seconds, so 59,400 ms left gives
        // a label starting with 59s.
        val countDownTimer = object : CountdownTimer(60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                counting = true
                binding.tvSendCode.text = "${millisUntilFinished / 1000}s后重新获取"
                binding.tvSendCode.setTextColor(ContextCompat.getColor(context, R.color.textColor_3))
            }

            override fun onFinish() {
                // Enabled first so updateSendButton is not skipped by its early return.
                binding.tvSendCode.isEnabled = true
                updateSendButton()
            }

        }
        this.countDownTimer = countDownTimer
        countDownTimer?.start()

    }

    private fun updateSendButton() {
        // While the countdown has the button disabled, typing must not replace the countdown label
        // and grey color.
        if (!binding.tvSendCode.isEnabled) return
        if (isValidPhone(binding.etInputPhone.text.toString())) {
            binding.tvSendCode.setTextColor(themeTextColor)
        } else {
            binding.tvSendCode.setTextColor(normalTextColor)
        }
        binding.tvSendCode.text = if (counting) "重新发送" else "获取验证码"
    }

    private class SendCodeClickListener(
        private val view: View,
        private val debounceMillis: Long,
        private val widget: PhoneSMSCodeWidget
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val nowClick = System.currentTimeMillis()
            // Accepted only if more than 800 ms passed since the last accepted click on this view,
            // or if the view is Checkable.
            if (ClickTimeUtils.getTimeSinceLastClick(view, nowClick) > debounceMillis ||
                view is Checkable
            ) {//间隔足够，或目标是 Checkable
                view.setClickTime(nowClick)
                //有效点击
                val btnSend = view as TextView
                val phone = widget.binding.etInputPhone.text.toString()
                if (!isValidPhone(phone)) {
                    ToastUtil2.show(
                        ToastUtil2.ToastType.COMMON,
                        btnSend.context,
                        "请输入正确的电话号码", R.drawable.ic_toast
                    )
                } else {
                    // Disabling stops further clicks and freezes the label against
                    // updateSendButton until the countdown ends or the request fails.
                    widget.binding.tvSendCode.isEnabled = false
                    widget.startCountdownTimer()
                    widget.sendSmsCode(phone)
                }
                ViewClickResolver.reportViewClick(v)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further ticks from touching the views once the widget leaves the window.
        countDownTimer?.cancel()
    }

    companion object {
        fun isValidPhone(phone: String): Boolean {
            // The empty check runs first, so substring is never called on an empty string; for
            // example, a number starting with 2 fails before Validator.isMobile is reached.
            if (TextUtils.isEmpty(phone) || phone.substring(0, 1) != "1" || !Validator.isMobile(phone)) {
                return false
            }
            return true
        }
    }


}
