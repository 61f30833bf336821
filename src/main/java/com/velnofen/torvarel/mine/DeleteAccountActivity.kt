/*
 * Shows an account-deletion agreement in an embedded web view and lets the user request deletion
 * once a checkbox is ticked. The web view's callbacks drive three shared fields: onPageStarted
 * clears isErrorStr and arms a Timer, the error callbacks fill isErrorStr and may show the error
 * view, and onPageFinished cancels the Timer and sets initLoad. After that, hideLoading either
 * reveals the page or shows the stored error. The submit button is debounced and checks the
 * checkbox before it opens a confirmation dialog. Confirming calls deleteAccount, which sends the
 * request with the current user's token and, on success, logs out and finishes.
 */
package com.velnofen.torvarel.mine

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.jsbridge.JsBaseRouter
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.mine.databinding.ActivityDeleteAccountBinding
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.account.api.UserApi
import app.user.login.LoginHelper
import app.sdk.setClickTime
import base.app.common.util.SpanHelper
import app.torvarel.core.web.JsRouter as WebJsRouter
import app.torvarel.core.web.WebViewSettings
import com.velnofen.torvarel.ui.dialog.DialogBuilder as ConfirmDialog
import com.velnofen.torvarel.widget.toast.ToastUtil2
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils
import java.util.Timer
import java.util.TimerTask

@Route(path = "/mine/DeleteAccountActivity")
class DeleteAccountActivity : TitleBarActivity() {
    /**
     * Delay in milliseconds before LoadTimeoutTask marks the page as timed out; it counts from
     * each onPageStarted.
     */
    val timeOut: Long = 8000

    /**
     * A new Timer is made on every page start because a cancelled Timer cannot be scheduled again;
     * onPageFinished cancels it so the timeout only fires for pages that have not finished in
     * time.
     */
    var timer: Timer? = null

    /**
     * Becomes true at the first onPageFinished and is never reset. From then on showLoading uses
     * the thin progress bar instead of the full loading view, and onProgressChanged starts
     * updating the bar.
     */
    private var initLoad = false

    /**
     * An empty string means no error, which is what hideLoading tests; any callback that sets it
     * leaves the text that showError will display.
     */
    private var isErrorStr = ""

    private lateinit var binding: ActivityDeleteAccountBinding

    /**
     * Text colour for the submit button while the checkbox is not selected; preColor is used once
     * it is selected.
     */
    private var norColor = 0

    private var preColor = 0

    /**
     * Runs on the Timer's background thread, so it only sets the message there and posts showError
     * to the UI thread, where views may be changed.
     */
    private class LoadTimeoutTask(private val activity: DeleteAccountActivity) :
        TimerTask() {
        override fun run() {
            activity.isErrorStr = "加载超时了 , 请重试 ~"
            TaskUtil.postOnUiThread { showErrorOnUi(activity) }
        }

        companion object {
            @JvmStatic
            fun showErrorOnUi(activity: DeleteAccountActivity) {
                activity.showError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        norColor = ContextCompat.getColor(this, R.color.textColor_3)
        preColor = ContextCompat.getColor(this, R.color.textColor_white)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("申请账号注销")
        // Reloading fires onPageStarted again, which clears the old error and arms a fresh
        // timeout.
        binding.vLoading.setRetryHandler { binding.vWebview.reload() }
        // The clients must be attached before loadUrl so the first page's start, finish and error
        // callbacks are caught.
        initWebView()
        showLoading()
        loadUrl("https://agreement.example/logoutAgreement.html")
        binding.tvDeleteAccount.text = SpanHelper.createLinkSpan(
            "已阅读并同意《注销协议》",
            ContextCompat.getColor(this, R.color.textColor_3),
            ContextCompat.getColor(this, R.color.textColor_1),
            "《注销协议》"
        )

        binding.vCheckbox.setOnCheckedChangeListener { _, _ ->
            update()
        }
        binding.tvSubmit.setOnClickListener(
            SubmitClickListener(
                binding.tvSubmit,
                800,
                this
            )
        )
        // Sets the unselected look on the button at startup, before any checkbox change has
        // happened.
        update()
    }

    private fun update() {
        // Reads the checkbox's selected state, the same flag SubmitClickListener checks before
        // allowing deletion.
        if (binding.vCheckbox.isSelected) {
            binding.tvSubmit.setBackgroundResource(R.drawable.common_btn_bg)
            binding.tvSubmit.setTextColor(preColor)
        } else {
            binding.tvSubmit.setBackgroundResource(R.drawable.common_btn_theme_gradient_disable)
            binding.tvSubmit.setTextColor(norColor)
        }
    }

    /**
     * Both the down and up events of the back key are consumed, but onBackPressed runs only on the
     * up event, so one press gives one back action.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Steps back through web history first; the screen finishes only when the web view has no
     * earlier page.
     */
    override fun onActivityBack(): Boolean {
        if (binding.vWebview.canGoBack()) {
            binding.vWebview.goBack()
            return true
        }
        finish()
        return true
    }

    private fun initWebView() {
        WebViewSettings.setup(binding.vWebview, this)
        binding.vWebview.webViewClient = object : WebViewClient() {
            // Cancelling here stops a pending LoadTimeoutTask from overwriting a page that loaded
            // in time.
            override fun onPageFinished(view: WebView?, s: String?) {
                initLoad = true
                timer?.cancel()
                timer?.purge()
                super.onPageFinished(view, s)
                hideLoading()
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                // Clears any earlier error so that a successful reload is shown instead of the old
                // message.
                isErrorStr = ""
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(LoadTimeoutTask(this@DeleteAccountActivity), timeOut)
                showLoading()
                super.onPageStarted(view, s, bitmap)
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                webResourceRequest: WebResourceRequest?
            ): Boolean {
                val url = webResourceRequest?.url
                if (null != url) {
                    // The request form is routed to the string-URL overload so both forms are
                    // handled in one place.
                    return shouldOverrideUrlLoading(webView, url.toString())
                }
                return false
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String
            ) {
                // The generic message is stored for every error, but it is shown at once only for
                // the main URL with the listed codes. Otherwise it waits until onPageFinished
                // calls hideLoading.
                isErrorStr = "加载出错了 , 请重试 ~"
                if (failingUrl == view.url) {
                    // timeout, host lookup, connect and proxy authentication failures
                    when (errorCode) {
                        -8, -2, -6, -5 -> {
                            isErrorStr = "网络连接断开了…"
                            showError()
                        }

                        else -> {}
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                webView: WebView,
                webResourceRequest: WebResourceRequest,
                webResourceResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
                //只有等于主链接时才显示该错误
                val statusCode = webResourceResponse.statusCode
                // Only 404 and 500 on the main document count; a failing image or script request
                // leaves the page visible.
                if ((404 == statusCode || 500 == statusCode) && webResourceRequest.url.toString() == webView.url) {
                    isErrorStr = "网络出错了 , 请重试 ~"
                    showError()
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // With a handler, the load is cancelled without setting an error text; the error
                // view appears only on the null-handler path.
                if (null != handler) {
                    handler.cancel()
                } else {
                    super.onReceivedSslError(view, handler, error)
                    isErrorStr = "加载出错了 , 请重试 ~"
                    showError()
                }
            }
        }
        binding.vWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Before the first page finishes, the full loading view covers the page, so the
                // bar stays hidden.
                if (initLoad) {
                    if (newProgress >= 100) {
                        binding.progress.visibility = View.GONE
                    } else {
                        binding.progress.visibility = View.VISIBLE
                        binding.progress.progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        val jsBaseRouter: JsBaseRouter = WebJsRouter()
        jsBaseRouter.withWebView(binding.vWebview)
    }

    private fun loadUrl(url: String) {
        binding.vWebview.loadUrl(url)
    }

    /**
     * Before the first load, the full loading view is shown; on later navigations only the
     * progress bar appears, so the page stays visible.
     */
    private fun showLoading() {
        if (!initLoad) {
            binding.vLoading.visibility = View.VISIBLE
            binding.vLoading.setLoadingState()
            binding.progress.visibility = View.GONE
        } else {
            binding.vLoading.visibility = View.GONE
            binding.progress.visibility = View.VISIBLE
        }
    }

    /**
     * Reached from onPageFinished, and shows the error state whenever an error callback or the
     * timeout set isErrorStr during the load.
     */
    private fun hideLoading() {
        if (TextUtils.isEmpty(isErrorStr)) {
            binding.vLoading.visibility = View.GONE
            binding.progress.visibility = View.GONE
            binding.vWebview.visibility = View.VISIBLE
        } else {
            showError()
        }
    }

    fun showError() {
        // Hides the web view and the progress bar so that only the loading view, in its error
        // state, is visible, with its retry handler reloading the page.
        binding.vLoading.visibility = View.VISIBLE
        val error = DataMiner.DataMinerError(2, 0, isErrorStr)
        binding.vLoading.setErrorState(error)
        binding.progress.visibility = View.GONE
        binding.vWebview.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The clients are detached before destroy so no callback reaches this activity while the
        // web view is torn down.
        binding.vWebview.webChromeClient = null
        binding.vWebview.webViewClient = null
        binding.vWebview.removeAllViews()
        binding.vWebview.destroy()
    }

    internal class SubmitClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: DeleteAccountActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // A click is accepted if more than intervalMillis has passed since the last accepted
            // click on target, or if target is Checkable. With 800, clicks at 1000 ms and 1500 ms
            // accept only the first. Only accepted clicks record a new click time.
            if (ClickTimeUtils.elapsedSinceLastClick(
                    target,
                    currentTimeMillis
                ) > intervalMillis || target is Checkable
            ) {
                setClickTime(target, currentTimeMillis)
                if (!activity.binding.vCheckbox.isSelected) {
                    ToastUtil2.showToast(
                        ToastUtil2.ToastType.COMMON,
                        (target as TextView).context,
                        "请勾选同意协议",
                        R.drawable.ic_toast
                    )
                } else {
                    ConfirmDialog.create((target as TextView).context)
                        .setTitle("确定要注销账号吗？")
                        .setMessage("注销后将清除全部账号信息")
                        .setCancelText("取消")
                        .setConfirmText("确认注销")
                        .setOnConfirmListener(DeleteConfirmListener(activity))
                        .show()
                }
                // Only accepted clicks are reported; debounced ones return without any action.
                ViewClickResolver.reportViewClick(view)
            }
        }
    }

    fun deleteAccount() {
        // Nothing is sent when there is no user or the token is null or empty; TextUtils.isEmpty
        // covers both, so the later token!! cannot fail.
        var token = LoginHelper.getCurrentUser()?.token
        if (!TextUtils.isEmpty(token)) {
            val userApi = DataX.getMinerService(UserApi::class.java)
            userApi.deleteAccount(token!!, object : DataMiner.DataMinerObserver {
                override fun onDataError(
                    dataMiner: DataMiner?,
                    dataMinerError: DataMiner.DataMinerError?
                ): Boolean {
                    // The application context is used for the toast, and returning true marks the
                    // error as handled here.
                    ToastUtil2.showToast(
                        ToastUtil2.ToastType.COMMON,
                        DataX.getApplicationContext(),
                        "注销失败 , 请重试",
                        R.drawable.ic_toast
                    )
                    return true
                }

                override fun onDataSuccess(dataMiner: DataMiner?) {
                    // The session is cleared first; finishing and the success toast are posted to
                    // the UI thread because this callback may arrive on another thread.
                    LoginHelper.logout()
                    TaskUtil.postOnUiThread { this.finishWithToast(this@DeleteAccountActivity) }
                }

                private fun finishWithToast(activity: DeleteAccountActivity) {
                    ToastUtil2.showSuccessToast(DataX.getApplicationContext(), "注销成功")
                    activity.finish()
                }
            }).showLoading(this, "正在注销...").work()
        }
    }

    /**
     * Confirm-button handler of the dialog; it forwards straight to deleteAccount on the activity.
     */
    private class DeleteConfirmListener(private val activity: DeleteAccountActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            activity.deleteAccount()

        }
    }
}
