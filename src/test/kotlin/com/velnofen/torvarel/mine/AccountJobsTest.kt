/*
 * Drives account features end to end through real activities against a StubServer: SMS login, its
 * validation, VIP state, auto-login, logout, deletion, update check and download, about, customer
 * service and feedback. Each test gets a fresh App from AppTestRunner and a new stub from setUp,
 * and tearDown logs out and stops the stub. The helpers build on each other. startMain boots to
 * tab 3 and finds MineView in the module list. openLoginFromMine turns the Mine tap into a real
 * LoginActivity, fillLogin types the phone and the code the stub issued, and signIn hands the
 * result back to MainActivity.
 */
package com.velnofen.torvarel.mine

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.api.UpdateChecker
import app.activity.AppVersionInfo
import app.account.api.UpdateModule
import app.mine.MineModule
import app.sdk.KvStore
import app.user.login.LoginHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import com.velnofen.torvarel.MainActivity
import com.velnofen.torvarel.common.report.ReportModuleProxy
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.allowDownloads
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.lastToast
import com.velnofen.torvarel.host.launchToMain
import com.velnofen.torvarel.host.showTab
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.user.PollingData
import com.velnofen.torvarel.user.login.LoginActivity
import com.velnofen.torvarel.user.update.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL

/**
 * The account jobs on the app's own classes against the stub server, from the app's start
 * (App, the launcher) to the Mine tab.
 */
@RunWith(AppTestRunner::class)
class AccountJobsTest {
    private lateinit var app: Application
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStubServer()
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() {
        // Clears any signed-in user before the stub goes away, including after a test fails
        // midway.
        LoginHelper.logout()
        stub.stop()
    }

    /** The Mine module in App's list, where the report setup wraps each tab module in a ReportModuleProxy. */
    private fun mineModule() = ModuleManager.getInstance().modules.map { (it as? ReportModuleProxy)?.module ?: it }
        .filterIsInstance<MineModule>().single()

    /**
     * Looks ids up inside the phone-SMS sub-view of the login binding; the ids come from the user
     * module's R.
     */
    private fun LoginActivity.sms(id: Int): TextView = binding.vPhoneSms.findViewById(id)

    private fun startMain(): Pair<MainActivity, MineView> {
        // Tab 3 is Mine; the module's view is cast to MineView, bound to the same MainActivity
        // that is returned.
        val main = launchToMain().showTab(3)
        return main to mineModule().moduleView as MineView
    }

    /** The login page the Mine tab opened, driven as a user would, up to the login button. */
    private fun fillLogin(login: LoginActivity, mobile: String, code: (String) -> String) {
        login.sms(com.velnofen.torvarel.user.R.id.et_input_phone).setText(mobile)
        // Sending the code is a real request; the stub records the issued code per mobile, and
        // polling with a ZERO step only runs due tasks while the request thread works.
        login.sms(com.velnofen.torvarel.user.R.id.tv_send_code).performClick()
        waitUntil("the SMS code", step = Duration.ZERO) { stub.lastSmsCode(mobile) != null }
        // The lambda maps the issued code to what is typed: identity signs in, while the
        // wrong-code test passes a different six digits.
        login.sms(com.velnofen.torvarel.user.R.id.et_input_code).setText(code(stub.lastSmsCode(mobile)!!))
        // Ticks the agreement checkbox; without it, login is refused with a toast (see
        // loginNeedsTheAgreementTicked).
        login.binding.vCheckbox.performClick()
        login.binding.tvLogin.performClick()
    }

    private fun openLoginFromMine(main: MainActivity, mine: MineView): Pair<LoginActivity, Intent> {
        mine.binding.tvName.performClick()
        // Mine opens login for a result, so the intent comes from the activity's for-result queue
        // and is kept for the hand-back.
        val intent = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, intent.intent.component!!.className)
        // The intent is returned alongside the activity because receiveResult later matches the
        // result to this same intent.
        return Robolectric.buildActivity(LoginActivity::class.java, intent.intent).setup().get() to intent.intent
    }

    /** The SMS login end to end: returns the signed-in Mine view. */
    private fun signIn(mobile: String): Pair<MainActivity, MineView> {
        val (main, mine) = startMain()
        val (login, intent) = openLoginFromMine(main, mine)
        fillLogin(login, mobile) { it }
        // A successful login finishes the page. Its RESULT_OK is then delivered to MainActivity by
        // hand, because Robolectric does not route results between activities built separately.
        waitUntil("the login page to close", step = Duration.ZERO) { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        shadowOf(main).receiveResult(intent, shadowOf(login).resultCode, null)
        // Runs the work the delivered result posted, so Mine shows the signed-in state before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        return main to mine
    }

    @Test
    fun smsLoginFromMineStoresTheUserAndHandsTheResultBack() {
        val (_, mine) = signIn("13800138000")
        // The account is stored masked, keeping the first three and last four digits: 13800138000
        // becomes 138****8000.
        assertEquals("138****8000", LoginHelper.getCurrentUser()!!.account)
        assertTrue(KvStore.getString(LoginHelper.getUserKey()).contains("138****8000"))
        assertEquals("138****8000", mine.binding.tvName.text.toString())
        assertEquals(View.VISIBLE, mine.binding.tvQuit.visibility)
    }

    @Test
    fun wrongPhoneSendsNoCode() {
        val (main, mine) = startMain()
        val (login, _) = openLoginFromMine(main, mine)
        login.sms(com.velnofen.torvarel.user.R.id.et_input_phone).setText("23800138000")
        login.sms(com.velnofen.torvarel.user.R.id.tv_send_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A number beginning with 2 gets the app's invalid-phone toast. The send button stays
        // enabled and the stub holds no code for that number.
        assertEquals("请输入正确的电话号码", lastToast())
        assertTrue(login.sms(com.velnofen.torvarel.user.R.id.tv_send_code).isEnabled)
        assertNull(stub.lastSmsCode("23800138000"))
    }

    @Test
    fun sentCodeStartsTheCountdownAndAWrongCodeKeepsTheUserOut() {
        val (main, mine) = startMain()
        val (login, _) = openLoginFromMine(main, mine)
        // Always types a code other than the one issued: 000000, or 111111 when 000000 was the
        // issued code.
        fillLogin(login, "13900139000") { if (it == "000000") "111111" else "000000" }
        assertFalse(login.sms(com.velnofen.torvarel.user.R.id.tv_send_code).isEnabled)
        // While disabled, the send button shows its countdown text ending in the seconds suffix.
        assertTrue(login.sms(com.velnofen.torvarel.user.R.id.tv_send_code).text.endsWith("s后重新获取"))
        // Waits until the latest dialog is no longer showing. The short real sleep and the idle
        // then let any finishing work run before the test checks that the page stayed open.
        waitUntil("the login answer", step = Duration.ZERO) { ShadowDialog.getLatestDialog()?.isShowing != true }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        assertFalse(LoginHelper.isLoggedIn())
    }

    @Test
    fun loginNeedsTheAgreementTicked() {
        val (main, mine) = startMain()
        val (login, _) = openLoginFromMine(main, mine)
        login.sms(com.velnofen.torvarel.user.R.id.et_input_phone).setText("13700137000")
        // Phone and code are filled but the agreement is not ticked; that refusal comes first, so
        // the page stays open.
        login.sms(com.velnofen.torvarel.user.R.id.et_input_code).setText("123456")
        login.binding.tvLogin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("需要勾选声明和协议才可以登录喔", lastToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun mineShowsVipStateFromGetInfoAndAutoLoginRunsOncePerDay() {
        val (_, mine) = signIn("13600136000")
        // A test-only stub endpoint grants this mobile 30 days of VIP; the module's onResume is
        // then called to pick the change up.
        val set = URL(stub.baseUrl() + "/test/setVip?mobile=13600136000&days=30").openConnection() as HttpURLConnection
        set.requestMethod = "POST"
        assertEquals(200, set.responseCode)
        mineModule().onResume()
        waitUntil("the VIP state", step = Duration.ZERO) { mine.binding.tvVipTime.visibility == View.VISIBLE }
        // The expiry date follows the label as four, two and two digits separated by slashes, e.g.
        // 2030/01/31.
        assertTrue(mine.binding.tvVipTime.text.matches(Regex("会员到期时间：\\d{4}/\\d{2}/\\d{2}")))
        assertTrue(mine.binding.tvUserId.text.startsWith("用户id："))

        // Zeroing LOGIN_TIME makes the last auto-login look old, so rerunning UpdateModule's
        // initModule must log in again and store a positive time.
        KvStore.putValue("LOGIN_TIME", 0L)
        ModuleManager.getInstance().modules.filterIsInstance<UpdateModule>().single().initModule()
        waitUntil("the daily auto-login", step = Duration.ZERO) { KvStore.getLong("LOGIN_TIME") > 0 }
    }

    @Test
    fun logoutFromMineAfterConfirming() {
        val (_, mine) = signIn("13500135000")
        mine.binding.tvQuit.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Logout happens only after the confirm dialog's positive button is pressed.
        dialog.findViewById<View>(com.velnofen.torvarel.ui.R.id.tv_dialog_positive).performClick()
        assertFalse(LoginHelper.isLoggedIn())
        // getString returns an empty string for the cleared user entry.
        assertEquals("", KvStore.getString(LoginHelper.getUserKey()))
        assertEquals("点我登录", mine.binding.tvName.text.toString())
        assertEquals(View.GONE, mine.binding.tvQuit.visibility)
    }

    @Test
    fun deleteAccountNeedsTheAgreementAndConfirmationThenTheServerForgetsTheUser() {
        val (_, mine) = signIn("13400134000")
        mine.binding.layAccount.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DeleteAccountActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(DeleteAccountActivity::class.java, intent).setup().get()
        assertEquals("申请账号注销", page.title)
        // The page's web view wrapper exposes a platform WebView through view, and its shadow
        // records the agreement URL the page loaded.
        val web = page.window.decorView.findViewById<com.tencent.smtt.sdk.WebView>(R.id.v_webview).view as android.webkit.WebView
        assertEquals("https://agreement.example/logoutAgreement.html", shadowOf(web).lastLoadedUrl)
        val submit = page.window.decorView.findViewById<TextView>(R.id.tv_submit)
        submit.performClick()
        // Submitting without the tick only shows a toast and leaves the user signed in.
        assertEquals("请勾选同意协议", lastToast())
        assertTrue(LoginHelper.isLoggedIn())

        page.window.decorView.findViewById<View>(R.id.v_checkbox).performClick()
        Thread.sleep(900)
        submit.performClick()
        // The deletion goes through only after the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(com.velnofen.torvarel.ui.R.id.tv_dialog_positive).performClick()
        waitUntil("the account deleted", step = Duration.ZERO) { page.isFinishing }
        assertEquals("注销成功", lastToast())
        assertFalse(LoginHelper.isLoggedIn())
        val set = URL(stub.baseUrl() + "/test/setVip?mobile=13400134000&days=30").openConnection() as HttpURLConnection
        set.requestMethod = "POST"
        // Once the account is deleted, the stub refuses VIP for this mobile with 409, showing the
        // server no longer knows it.
        assertEquals(409, set.responseCode)
    }

    @Test
    fun startCheckSkipsTheFirstRunThenOffersTheUpdateOnceADay() {
        // Each call clears the stored polling config, boots the app again and waits for the config
        // to return, then reports whether a new, showing UpdateDialog appeared.
        fun startShowsTheUpdate(): Boolean {
            val before = ShadowDialog.getLatestDialog()
            KvStore.putValue(UpdateChecker.POLLING_KEY, null)
            launchToMain()
            waitUntil("the polling config", step = Duration.ZERO) { KvStore.getObject(UpdateChecker.POLLING_KEY, PollingData::class.java) != null }
            return ShadowDialog.getLatestDialog().let { it !== before && it is UpdateDialog && it.isShowing }
        }
        // Three starts give false, true, false: the first run is skipped, the second offers the
        // update, and the third, on the same day, does not.
        assertFalse(startShowsTheUpdate())
        assertTrue(startShowsTheUpdate())
        assertFalse(startShowsTheUpdate())
    }

    @Test
    fun manualUpdateCheckShowsTheDialogAndDownloadsThePackage() {
        val (_, mine) = startMain()
        KvStore.putValue(UpdateChecker.FIRST_START_KEY, false)
        allowDownloads()
        mine.binding.layVersion.performClick()
        // The check is a real request, so the test waits for a dialog to show before using it.
        waitUntil("the update dialog", step = Duration.ZERO) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(UpdateChecker.hasNewVersion())
        val update = ShadowDialog.getLatestDialog()
        update.findViewById<View>(com.velnofen.torvarel.user.R.id.tv_update).performClick()
        val downloading = ShadowDialog.getLatestDialog()
        assertTrue(downloading is app.ui.update.UpdateDialog2)
        // Tapping update replaces the dialog with UpdateDialog2, which closes when the download
        // ends; this uses the default 20-second timeout and 20 ms step.
        waitUntil("the download to finish") { !downloading.isShowing }
        assertEquals("下载成功", lastToast())
        // The saved APK must have the same byte length as the stub's package.
        assertEquals(URL(stub.baseUrl() + "/download/torvarel-1.0.5.apk").readBytes().size.toLong(), java.io.File(AppVersionInfo.getApkPath()).length())
    }

    @Test
    fun aboutShowsVersionAndBothPolicyLinks() {
        val (main, mine) = startMain()
        mine.binding.layAbout.performClick()
        // The about page may be started from the activity or from the application context, so both
        // queues are checked.
        val intent = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val root = about.window.decorView
        val version = root.findViewById<TextView>(com.velnofen.torvarel.mine.R.id.tv_app_version)
        assertEquals("V1.0.4", version.text.toString())
        val policy = root.findViewById<TextView>(com.velnofen.torvarel.mine.R.id.tv_policy).text as Spanned
        // One clickable span per policy link, so exactly two.
        assertEquals(2, policy.getSpans(0, policy.length, ClickableSpan::class.java).size)
    }

    @Test
    fun customerServiceHandsOffToQqOrSaysItIsMissing() {
        val (_, mine) = startMain()
        mine.binding.layFeedback.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.velnofen.torvarel.user.R.id.tv_go_qq).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no package of that name installed, the hand-off only shows a toast.
        assertEquals("未安装QQ！", lastToast())

        // Installing a package under that name lets the second attempt start the chat intent.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        Thread.sleep(900)
        mine.binding.layFeedback.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.velnofen.torvarel.user.R.id.tv_go_qq).performClick()
        // Drains every started activity and keeps their data URIs; the chat URI with the
        // configured uin must be among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        assertTrue(started.toString(), started.any { it.startsWith("mqqwpa://im/chat") && it.contains("uin=1234567890") })
    }

    @Test
    fun feedbackByItsRouteSubmitsAndCloses() {
        // Opened by its route rather than from Mine, so no main screen or sign-in is needed.
        ARouter.getInstance().build("/mine/FeedbackActivity").navigation()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val binding = feedback.binding
        binding.tvSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty submit is refused with a toast before any request is made.
        assertEquals("请描述您遇到的问题或意见", lastToast())
        binding.etInputText.setText("拍照后背景不对")
        binding.etInputConnect.setText("13800138000")
        Thread.sleep(900)
        binding.tvSubmit.performClick()
        // With text filled in, submitting sends a real request, and the page finishes once the
        // answer arrives.
        waitUntil("the feedback result", step = Duration.ZERO) { feedback.isFinishing }
        assertEquals("提交成功", lastToast())
    }
}
