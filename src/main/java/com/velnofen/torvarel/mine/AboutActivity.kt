/*
 * Shows the about screen: the app's label and version, read from the package manager, plus one
 * line of text whose two bracketed titles carry styling spans. initPolicyClick must run after the
 * binding is assigned, because it writes into the binding's policy view.
 */
package com.velnofen.torvarel.mine

import android.content.pm.PackageInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import app.account.api.PrivacyPolicySpan
import app.account.api.UserAgreementSpan
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.mine.databinding.ActivityAboutBinding
import com.velnofen.torvarel.user.R

@Route(path = "/mine/AboutActivity")
class AboutActivity : TitleBarActivity() {

    lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("关于我们")
        val packageInfo: PackageInfo = application.packageManager.getPackageInfo(packageName, 0)
        // The label is looked up by its resource id from the installed package's application info.
        // versionName gets a V prefix, so 1.2.0 shows as V1.2.0.
        binding.tvAppName.text = getString(packageInfo.applicationInfo.labelRes)
        binding.tvAppVersion.text = "V" + packageInfo.versionName
        initPolicyClick()
    }

    private fun initPolicyClick() {
        var text = SpannableString("《用户协议》和《隐私政策》")
        // Each bracketed title is six characters long including its brackets, hence the fixed +6
        // end. The privacy title starts at index 7, giving the range 7 to 13.
        var markStart = text.toString().indexOf("《隐私政策》")
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)), markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(BackgroundColorSpan(ContextCompat.getColor(this, R.color.backgroundColor)), markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(PrivacyPolicySpan().apply { textColorRes = R.color.themeColor }, markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same three spans go on the user agreement title, which starts at index 0: a
        // theme-coloured foreground, a background colour and its account span with the text colour
        // set.
        markStart = text.toString().indexOf("《用户协议》")
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)), markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(BackgroundColorSpan(ContextCompat.getColor(this, R.color.backgroundColor)), markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(UserAgreementSpan().apply { textColorRes = R.color.themeColor }, markStart, markStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod delivers taps on the text to any ClickableSpan it contains.
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPolicy.text = text
    }
}
