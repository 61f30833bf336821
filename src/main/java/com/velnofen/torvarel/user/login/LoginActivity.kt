/*
 * Runs the phone-and-SMS-code login screen. Text changes in the phone widget are copied into phone
 * and code, which ClickDebounceListener reads when the login button is tapped, and each change
 * restyles the button through update. A valid tap calls login, which sends the request with a
 * loading indicator. On success the returned user is stored through LoginHelper and the screen
 * finishes with RESULT_OK on the UI thread. The policy line carries separate spans for the user
 * agreement and the privacy policy.
 */
package com.velnofen.torvarel.user.login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.entity.ResultEntity
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ActivityLoginBinding
import app.account.api.PrivacyPolicySpan
import app.account.api.UserAgreementSpan
import app.account.api.UserApi
import app.account.api.UserEntity
import app.user.login.LoginHelper

@Route(path = "/user/LoginActivity")
class LoginActivity : TitleBarActivity() {

    /**
     * Text colors for the disabled (norColor) and enabled (preColor) login button, resolved in
     * onCreate before the first update call.
     */
    private var norColor: Int = 0
    private var preColor: Int = 0
    /**
     * Public so ClickDebounceListener can read the latest input; empty until the widget reports a
     * change.
     */
    var phone: String = ""
    var code: String = ""

    lateinit var binding: ActivityLoginBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        norColor = ContextCompat.getColor(this, R.color.textColor_3)
        preColor = ContextCompat.getColor(this, R.color.textColor_white)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.vPhoneSms.afterTextChanged = { phone, code1 ->
            this.phone = phone
            code = code1
            update(phone, code)
        }
        // update ignores the checkbox, so this only reapplies the same look; the checkbox is
        // enforced at tap time.
        binding.vCheckbox.setOnCheckedChangeListener { _, _ ->
            update(phone, code)
        }
        binding.tvLogin.setOnClickListener(ClickDebounceListener(binding.tvLogin, 800, this))
        initPolicyClick()
        // Sets the initial look; with code still empty this always picks the disabled style.
        update(phone, code)
    }

    private fun initPolicyClick() {
        val spanString = SpannableString("同意《用户协议》和《隐私政策》")
        spanString.apply {
            // Both titles are six characters long, so one length serves both spans. In the full
            // text the user agreement covers indices 2 to 8 and the privacy policy covers 9 to 15.
            val end = "《用户协议》".length
            val start = spanString.toString().indexOf("《隐私政策》", 0)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.themeColor)), start, start  + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(BackgroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.backgroundColor)), start, start  + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(PrivacyPolicySpan(), start, start  + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val start1 = spanString.toString().indexOf("《用户协议》", 0)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.themeColor)), start1, start1 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(BackgroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.backgroundColor)), start1, start1 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UserAgreementSpan(), start1, start1 + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView does not pass taps on to clickable spans.
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPolicy.text = spanString
    }

    private fun update(phone: String, code: String) {
        // The button looks enabled only with a valid phone and a non-empty code, but it stays
        // clickable either way.
        if(PhoneSMSCodeWidget.isValidPhone(phone) && !TextUtils.isEmpty(code)){
            binding.tvLogin.setBackgroundResource(com.velnofen.torvarel.user.R.drawable.common_btn_bg)
            binding.tvLogin.setTextColor(preColor)
        }else{
            binding.tvLogin.setBackgroundResource(com.velnofen.torvarel.user.R.drawable.common_btn_theme_gradient_disable)
            binding.tvLogin.setTextColor(norColor)
        }
    }

    fun login(phone: String, code:String){
        DataX.getMinerService(UserApi::class.java).mobileLogin(phone, code, object : DataMiner.DataMinerObserver {
            override fun onDataSuccess(dataMiner: DataMiner) {
                val entity = dataMiner.data as UserEntity
                LoginHelper.setCurrentUser(entity.responseData)
                // Posted so that setting the result and finishing run on the UI thread, whichever
                // thread delivers this callback.
                TaskUtil.postOnUiThread {
                    setResultData()
                }
            }

            override fun onDataError(miner: DataMiner?, e: DataMiner.DataMinerError?): Boolean {
                return false
            }

            override fun onHttpError(miner: DataMiner, entity: ResultEntity): Boolean {
                return super.onHttpError(miner, entity)
            }
        })
            .showLoading(this, "正在登录...")
            .work()
    }

    private fun setResultData() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }
}
