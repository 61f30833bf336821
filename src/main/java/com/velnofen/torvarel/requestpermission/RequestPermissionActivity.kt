/*
 * Runs a two-page consent screen that users pass through before the main screen. Page 0 shows
 * agreement text with tappable privacy-policy and user-agreement links, and page 1 shows a
 * checkbox about the phone-state permission. The KvStore flag KEY_REQUESTPERMISSION picks the
 * starting page, and switchToPage1 sets that flag and slides from page 0 to page 1. onGoMainClick
 * reads the checkbox and either takes the denied path or calls requestPhonePermission. Both needs
 * and denied end in goMain, which starts the modules, opens the main route and finishes this
 * activity.
 */
package com.velnofen.torvarel.requestpermission

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Checkable

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import com.renrolin.util.DensityUtil
import com.renrolin.util.ListUtil
import com.velnofen.torvarel.R
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.databinding.ActivityRequestPermissionBinding
import com.velnofen.torvarel.user.format.FormatDataHelper

import app.sdk.ClickTimeUtils
import app.core.feature.stats.StatisticsHelper
import report.core.view.ViewClickResolver
import app.account.api.PrivacyPolicySpan
import app.account.api.UserAgreementSpan
import app.permission.onPhonePermissionResult
import app.permission.requestPhonePermission
import app.sdk.KvStore
import app.sdk.setClickTime

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * RuntimePermissions lets the PermissionsDispatcher annotation processor generate helpers around
 * the methods tagged NeedsPermission and OnPermissionDenied, so those methods must stay
 * non-private.
 */
@RuntimePermissions
@Route(path = "/app/RequestPermissionActivity")
class RequestPermissionActivity : BaseActivity() {

    /**
     * Assigned in onCreate before showDefaultPage runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityRequestPermissionBinding
    /**
     * Set while the slide animation runs so switchToPage1 does not start a second slide; cleared
     * on end or cancel.
     */
    var isAniming = false

    /**
     * Calls initModule on every main module in list order, indexing up to the size ListUtil.sizeOf
     * reports; goMain calls this just before navigating.
     */
    private fun initModules() {
        val mainModules = ModuleManager.getInstance().mainModules
        val size = ListUtil.sizeOf(mainModules)
        for (i in 0 until  size) {
            val moduleImpl = mainModules[i]
            moduleImpl.initModule()

        }
    }

    private fun initPolicyClick() {
        val strBuilder = SpannableString(resources.getString(R.string.agreementContent2))
        var str = strBuilder.toString()
        // Each bracketed marker is six characters including the brackets, so start + 6 is the
        // exclusive end of the whole marker; a marker at index 10 gets spans from 10 to 16.
        var start = str.indexOf("《隐私政策》")
        var end = start + 6
        // The same range gets three spans: theme-colored text, a white background, and the
        // clickable policy span.
        strBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        strBuilder.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(this, R.color.white)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyPolistyleSpan = PrivacyPolicySpan()
        privacyPolistyleSpan.textColorRes = (R.color.themeColor)
        strBuilder.setSpan(privacyPolistyleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //用户协议
        str = strBuilder.toString()
        start = str.indexOf("《用户协议》")
        end = start + 6
        strBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strBuilder.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val agreementSpan = UserAgreementSpan()
        agreementSpan.textColorRes = R.color.themeColor
        strBuilder.setSpan(
            agreementSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod, taps on the clickable spans would never reach them.
        binding.pager0.rpAgreementContent1.movementMethod = LinkMovementMethod.getInstance()
        binding.pager0.rpAgreementContent1.text = strBuilder
    }

    private fun showDefaultPage() {
        binding.indicator.initIndicatorCount(2)
        // A true value means the user already got past page 0, so the else branch opens directly
        // on page 1.
        val isFirst = KvStore.getBoolean("KEY_REQUESTPERMISSION", false)
        if (!isFirst) {
            initPolicyClick()
            binding.indicator.onPageSelected(0)
            binding.pager0.root.visibility = View.VISIBLE
            binding.pager1.root.visibility = View.INVISIBLE
            binding.rpPermissionAgree.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click is acted on only if the value from ClickTimeUtils for this view exceeds
                // 800, or if the view is Checkable; setClickTime then records the new time before
                // the action runs.
                if (ClickTimeUtils.getLastClickTime(
                        it,
                        currentTimeMillis
                    ) > 800 || it is Checkable
                ) {
                    setClickTime(it, currentTimeMillis)
                    switchToPage1()
                    ViewClickResolver.reportViewClick(it)
                }
            }
            binding.rpCancle.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeUtils.getLastClickTime(
                        it,
                        currentTimeMillis
                    ) > 800 || it is Checkable
                ) {
                    setClickTime(it, currentTimeMillis)
                    // Cancelling writes no flag, so the next launch shows page 0 again.
                    finish()
                    ViewClickResolver.reportViewClick(it)
                }
            }
        } else {
            binding.indicator.onPageSelected(1)
            binding.pager0.root.visibility = View.INVISIBLE
            binding.pager1.root.visibility = View.VISIBLE
            binding.rpCancle.visibility = View.INVISIBLE
            // On page 1 the agree button is relabelled and its click goes to onGoMainClick, the
            // same state switchToPage1 leaves behind.
            binding.rpPermissionAgree.text = "进入首页"
            binding.rpPermissionAgree.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (ClickTimeUtils.getLastClickTime(
                        it,
                        currentTimeMillis
                    ) > 800 || it is Checkable
                ) {
                    setClickTime(it, currentTimeMillis)
                    onGoMainClick()
                    ViewClickResolver.reportViewClick(it)
                }
            }
        }
    }

    /**
     * Runs once READ_PHONE_STATE is granted through the generated helper. It reports statistics,
     * then continues to the main screen.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun needs() {
        StatisticsHelper.report()
        goMain()
    }

    fun goMain() {
        initModules()
        FormatDataHelper.dataDao
        val path = "/app/MainActivity"
        // ARouter builds a request for the main route and navigation starts it; finish then
        // removes this screen from the back stack.
        val build = ARouter.getInstance().build(path)
        build.navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showDefaultPage()
    }

    internal fun switchToPage1() {
        // Both flags are written before the isAniming check, so a repeated tap during the slide
        // still stores them.
        KvStore.putValue("KEY_NEW_REQUESTPERMISSION", true)
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        if (isAniming) {
            return
        }
        isAniming = true
        binding.pager0.root.visibility = View.VISIBLE
        binding.pager1.root.visibility = View.VISIBLE
        binding.rpCancle.visibility = View.INVISIBLE
        // Page 0 moves from 0 to minus the screen width while page 1 moves from the screen width
        // to 0, both over 300 ms. On a 1080-pixel screen, page 1 starts at 1080.
        val screenWidth = DensityUtil.getScreenWidth(this).toFloat()
        val leftAnimator = ObjectAnimator.ofFloat(binding.pager0.root, "translationX", 0f, 0f - screenWidth)
        val rightAnimator =
                ObjectAnimator.ofFloat(binding.pager1.root, "translationX", screenWidth, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(leftAnimator, rightAnimator)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // After the slide, the agree button is rebound, relabelled and page 0 hidden, giving
            // the same state showDefaultPage builds for a returning user.
            override fun onAnimationEnd(animation: Animator?) {
                isAniming = false
                binding.rpPermissionAgree.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (ClickTimeUtils.getLastClickTime(
                            it,
                            currentTimeMillis
                        ) > 800 || it is Checkable
                    ) {
                        setClickTime(it, currentTimeMillis)
                        onGoMainClick()
                        ViewClickResolver.reportViewClick(it)
                    }
                }
                binding.pager0.root.visibility = View.INVISIBLE
                binding.rpPermissionAgree.text = "进入首页"
                binding.indicator.onPageSelected(1)
            }

            // A cancel only clears the flag, so the button keeps its page-0 listener and label.
            override fun onAnimationCancel(animation: Animator?) {
                isAniming = false
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    /**
     * KEY_ALLOW_REQUESTPERMISSION is stored whatever the checkbox state. An unselected checkbox
     * skips the permission request and goes straight to denied.
     */
    fun onGoMainClick() {
        KvStore.putValue("KEY_ALLOW_REQUESTPERMISSION", true)
        if (!binding.pager1.cb.isSelected) {
            denied()
            return
        }
        requestPhonePermission()
    }

    /**
     * This is reached either directly from onGoMainClick or through the generated denial callback.
     * It stores KEY_DENIED and still opens the main screen.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun denied() {
        KvStore.putValue("KEY_DENIED", true)
        goMain()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the request code and grant results to onPhonePermissionResult. The SuppressLint
        // silences the lint check that expects the generated dispatcher call here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.onPhonePermissionResult(requestCode, grantResults)
    }



}
