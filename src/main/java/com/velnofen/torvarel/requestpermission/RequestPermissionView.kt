/*
 * Inflates the permission-request dialog layout into this LinearLayout, styles two marked phrases
 * in the agreement text, and forwards taps on the agree and cancel buttons to caller-supplied
 * callbacks. Construction always passes through the three-argument constructor, which inflates and
 * binds the layout before anything reads binding. The agree and cancle lambdas are read at tap
 * time, so a host can assign them at any point after construction. Both button listeners use the
 * same time-based throttle.
 */
package com.velnofen.torvarel.requestpermission

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.velnofen.torvarel.R
import com.velnofen.torvarel.databinding.DialogRequestPermissionBinding

import app.sdk.lastClickTime
import app.account.api.PrivacyPolicySpan
import app.account.api.UserAgreementSpan

class RequestPermissionView : LinearLayout {

    /**
     * Assigned in initViews during construction, before styleAgreementText reads it.
     */
    lateinit var binding: DialogRequestPermissionBinding


    /**
     * Invoked when a tap on the agree button is accepted; the default does nothing until a host
     * assigns a handler.
     */
    var agree: () -> Unit = {}
    var cancle: () -> Unit = {}


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so every instance inflates its layout and wires its
     * listeners exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun styleAgreementText() {
        val spannableString = SpannableString(resources.getString(R.string.agreementContent1))
        // Searches case-sensitively from index 0 and styles only the first occurrence of the
        // marker; each marker gets three spans over the same range.
        spannableString.toString().indexOf("《隐私政策》", 0, false)
            .also { startIndex ->
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.themeColor
                        )
                    ),
                    startIndex,
                    startIndex + "《隐私政策》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Adds a white background behind the theme-colored text set just above.
                spannableString.setSpan(
                    BackgroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    startIndex,
                    startIndex + "《隐私政策》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val privacySpan = PrivacyPolicySpan()
                // Gives the span the same theme color resource that the foreground span above
                // uses.
                privacySpan.textColorRes = R.color.themeColor
                spannableString.setSpan(
                    privacySpan,
                    startIndex,
                    startIndex + "《隐私政策》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        spannableString.toString().indexOf("《用户协议》", 0, false)
            .also { startIndex ->
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.themeColor
                        )
                    ),
                    startIndex,
                    startIndex + "《用户协议》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    BackgroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    startIndex,
                    startIndex + "《用户协议》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val agreementSpan = UserAgreementSpan()
                agreementSpan.textColorRes = R.color.themeColor
                spannableString.setSpan(
                    agreementSpan,
                    startIndex,
                    startIndex + "《用户协议》".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        // LinkMovementMethod lets the text view pass taps on its text to clickable spans.
        binding.rpAgreementContent1.movementMethod = LinkMovementMethod.getInstance()
        binding.rpAgreementContent1.text = spannableString
    }

    private fun initViews() {
        gravity = Gravity.CENTER //整体居中
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so the binding looks up its children within it.
        binding = DialogRequestPermissionBinding.bind(
            LinearLayout.inflate(context, R.layout.dialog_request_permission, this)
        )
        styleAgreementText()
        // Clicks repeated within 800 ms are ignored
        val agreeView = binding.rpPermissionAgree
        agreeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time check. lastClickTime changes only when a click is
            // accepted: a click at 10,000 ms after one accepted at 9,500 ms has a 500 ms gap, so
            // it is dropped and the stored time stays at 9,500.
            if (currentTimeMillis - agreeView.lastClickTime > 800L || agreeView is Checkable) {
                agreeView.lastClickTime = currentTimeMillis
                agree()
            }
        }
        val cancleView = binding.rpCancle
        cancleView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cancleView.lastClickTime > 800L || cancleView is Checkable) {
                cancleView.lastClickTime = currentTimeMillis
                cancle()
            }
        }
    }
}
