/*
 * Wraps a WebView from the com.tencent.smtt SDK in a RelativeLayout with a loading/error view and
 * a progress bar, and exposes loading, back navigation, lifecycle calls into page scripts and
 * teardown. Construction inflates the layout and then attaches a WebViewClient, a WebChromeClient
 * and a JsRouter to the inner WebView. Each page start arms an eight-second timer that switches to
 * the error view unless a page finish, a payment redirect or an error callback cancels it first.
 * The pageLoaded and errorMessage fields are shared by the callbacks and by showLoading,
 * hideLoading and showError to pick which view is visible. Hosts call destroyWebView at the end to
 * stop the timer and release the WebView.
 */
package com.velnofen.torvarel.user.js

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.torvarel.core.util.WeChatUtil
import app.torvarel.core.web.JsRouter
import app.torvarel.core.web.WebViewSettings
import app.jsbridge.JsBridgeHandler
import app.jsbridge.LoadingView2
import com.renrolin.dataminer.DataMiner
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ViewJsWebviewBinding
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.Timer
import java.util.TimerTask

/**
 * Implements LoadingView2 so the client callbacks can drive showLoading, hideLoading and
 * showError.
 */
class JsWebView : RelativeLayout, LoadingView2 {

    companion object {
        const val WECHAT_PAY_HOST = "wx.tenpay.com"
        const val REFERER_URL = "https://h5.example"
    }

    /**
     * Assigned in inflateBinding, which every constructor reaches before any other member reads
     * it.
     */
    private lateinit var binding: ViewJsWebviewBinding

    var jsRouter: JsRouter? = null

    /**
     * Replaced on every page start after the old pair is cancelled, so at most one timeout is
     * pending.
     */
    var timer: Timer? = null
    var timerTask: TimerTask? = null

    /**
     * Set on the first onPageFinished and never reset, so later loads show only the progress bar
     * instead of the full loading view.
     */
    private var pageLoaded = false
    /**
     * Milliseconds: 8 * 1000 = 8000, counted from onPageStarted.
     */
    val timeOut: Long = 8 * 1000

    /**
     * Empty means no error; hideLoading shows the error view instead of the page whenever this is
     * non-empty.
     */
    private var errorMessage = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding()

        binding.vLoading.setRetryHandler {
            // Reloading fires onPageStarted again, which clears errorMessage and re-arms the
            // timeout.
            binding.vWebview.reload()
        }

    }

    private fun initWebView() {
        WebViewSettings.setup(binding.vWebview, context)
        binding.vWebview.webViewClient = object : WebViewClient() {

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                errorMessage = ""
                cancelTimer()
                timer = Timer()
                // Shows a timeout error if the page has not finished loading in time
                timerTask = object : TimerTask() {
                    // Runs on the Timer's background thread, so the view change is posted to the
                    // UI thread.
                    override fun run() {
                        errorMessage = "加载超时了 , 请重试 ~"
                        TaskUtil.postOnUiThread(Runnable {
                            showError()
                        })
                    }
                }
                timer?.schedule(timerTask, timeOut)
                showLoading()
                super.onPageStarted(p0, p1, p2)
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                // Set before hideLoading so later showLoading calls keep the page visible under
                // the progress bar.
                pageLoaded = true
                cancelTimer()
                super.onPageFinished(p0, p1)
                hideLoading()
            }

            override fun shouldOverrideUrlLoading(webview: WebView?, url: WebResourceRequest?): Boolean {
                // A request without a URL returns false and the WebView loads it itself.
                return if (url?.url != null) {
                    shouldOverrideUrlLoading(webview, url.url.toString())
                } else false
            }

            // Returning true consumes the URL so the WebView does not navigate; payment branches
            // stop the timer because handing off to another app would otherwise trip the timeout.
            override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
                return if (url == null) {
                    super.shouldOverrideUrlLoading(webview, url as String?)
                } else when {
                    url.startsWith("weixin://wap/pay?") -> {
                        cancelTimer()

                        // Without WeChat installed the URL is still consumed, with a toast instead
                        // of an intent.
                        if (!WeChatUtil.isInstalled(context)) {
                            ToastUtil2.show(ToastUtil2.ToastType.COMMON, context, "未安装微信！", R.drawable.ic_toast)
                            return true
                        }

                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        context?.startActivity(intent)
                        true
                    }
                    url.startsWith("alipays:") || url.startsWith("alipay") -> {
                        cancelTimer()
                        // Here a missing app surfaces as an exception from startActivity, which is
                        // caught and shown as a toast.
                        try {
                            context?.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                        } catch (e: Exception) {
                            ToastUtil2.show(ToastUtil2.ToastType.COMMON, context, "未安装支付宝！", R.drawable.ic_toast)
                        }
                        true
                    }
                    else -> {
                        // A URL containing the WeChat Pay host is reloaded with a Referer header;
                        // any other URL gets null and falls through to default handling.
                        val headers = buildRefererHeaders(url)
                        if (headers != null && headers.isNotEmpty()) {
                            cancelTimer()
                            webview?.loadUrl(url, headers)
                            true
                        } else super.shouldOverrideUrlLoading(webview, url)
                    }
                }
            }

            @TargetApi(23)
            override fun onReceivedHttpError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
                // Branches on the WebView's current URL, not the failing request, so errors during
                // a payment page only stop the timer.
                val url = webView.url
                when {
                    url.startsWith("weixin://wap/pay?") -> cancelTimer()
                    url.startsWith("alipays:") || url.startsWith("alipay") -> cancelTimer()
                    else -> {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
                        val statusCode = webResourceResponse.statusCode
                        // Only 404 and 500 on the main page itself show the error view; the same
                        // status on an image or script is ignored.
                        if (404 == statusCode || 500 == statusCode) {
                            if (webResourceRequest.url.toString() == webView.url) {
                                errorMessage = "网络出错了 , 请重试 ~"
                                showError()
                            }
                        }
                    }
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String) {
                when {
                    failingUrl.startsWith("weixin://wap/pay?") -> cancelTimer()
                    failingUrl.startsWith("alipays:") || failingUrl.startsWith("alipay") -> cancelTimer()
                    else -> {
                        // Set on every non-payment error, so even when the view is not switched
                        // here, hideLoading at page finish will show the error view.
                        errorMessage = "加载出错了 , 请重试 ~"
                        if (failingUrl != view.url) {
                            cancelTimer()
                        } else {
                            when {
                                // Only these four codes switch immediately to the disconnect
                                // message; other codes wait for hideLoading.
                                errorCode == -8 || errorCode == -2 || errorCode == -6 || errorCode == -5 -> {
                                    errorMessage = "网络连接断开了…"
                                    showError()
                                }
                            }
                        }
                    }
                }
            }

            override fun onReceivedSslError(p0: WebView?, handler: SslErrorHandler?, p2: SslError?) {
                val url = p0?.url ?: ""
                when {
                    url.startsWith("weixin://wap/pay?") -> cancelTimer()
                    url.startsWith("alipays:") || url.startsWith("alipay") -> cancelTimer()
                    else -> {
                        // With a handler the load is just cancelled; the error message and view
                        // are set only when no handler is given.
                        if (handler != null) {
                            handler.cancel()
                        } else {
                            super.onReceivedSslError(p0, handler, p2)
                            errorMessage = "加载出错了 , 请重试 ~"
                            showError()
                        }
                    }
                }
            }
        }
        binding.vWebview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Until the first page has finished, progress is ignored and the full loading view
                // stays up.
                if (pageLoaded) {
                    if (newProgress >= 100) {
                        cancelTimer()
                        // 加载完毕，进度条消失
                        binding.progress.visibility = View.GONE
                    } else {
                        binding.progress.visibility = View.VISIBLE
                        binding.progress.progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        // Registers JsBridgeHandler as the script-callable action and binds the router to this
        // WebView; the dispatch methods below call through it.
        jsRouter = JsRouter()
        jsRouter?.addJsAction(JsBridgeHandler::class.java)
        jsRouter?.withWebView(binding.vWebview)
    }

    // WeChat Pay pages need a Referer header
    fun buildRefererHeaders(url: String?): Map<String, String>? {
        // Returns null if either constant is empty or the URL lacks the host; otherwise a
        // one-entry map holding only the Referer.
        if (TextUtils.isEmpty(WECHAT_PAY_HOST) || TextUtils.isEmpty(REFERER_URL)) {
            return null
        }
        if (url != null && url.contains(WECHAT_PAY_HOST)) {
            val headers = HashMap<String, String>()
            headers["Referer"] = REFERER_URL
            return headers
        }
        return null
    }

    private fun inflateBinding() {
        // Inflating with this as the root attaches the layout to this view, so the returned
        // container is bound directly.
        val containerView = inflate(context, R.layout.view_js_webview, this)
        binding = ViewJsWebviewBinding.bind(containerView)

        // Runs before the constructor sets the retry handler, so the WebView is configured first.
        initWebView()
    }

    override fun showLoading() {
        // Before any page has loaded the full loading view covers the page; afterwards only the
        // progress bar is shown.
        if (!pageLoaded) {
            binding.vLoading.visibility = View.VISIBLE
            binding.vLoading.setLoadingState()
            binding.progress.visibility = View.GONE
        } else {
            binding.vLoading.visibility = View.GONE
            binding.progress.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        // Called from onPageFinished, so a page that finishes after an error or timeout still ends
        // on the error view.
        if (!TextUtils.isEmpty(errorMessage)) {
            showError()
        } else {
            binding.vLoading.visibility = View.GONE
            binding.progress.visibility = View.GONE
            binding.vWebview.visibility = View.VISIBLE
        }
    }

    override fun showError() {
        binding.vLoading.visibility = View.VISIBLE
        // Puts errorMessage into the loading view's error state and hides both the WebView and the
        // progress bar.
        binding.vLoading.setErrorState(DataMiner.DataMinerError(2, 0, errorMessage))
        binding.progress.visibility = View.GONE
        binding.vWebview.visibility = View.GONE
    }

    fun loadUrl(url: String) {
        binding.vWebview.loadUrl(url)
    }

    fun goBack() {
        binding.vWebview.goBack()
    }

    fun canGoBack(): Boolean {
        return binding.vWebview.canGoBack()
    }

    fun dispatchCreate() {
        // Calls the page-side onCreate function with no arguments; the resume, pause and destroy
        // dispatches follow the same pattern.
        jsRouter?._callJs(binding.vWebview, null, "onCreate")
    }

    fun dispatchResume() {
        jsRouter?._callJs(binding.vWebview, null, "onResume")
    }

    fun dispatchPause() {
        jsRouter?._callJs(binding.vWebview, null, "onPause")
    }

    fun destroyWebView() {
        cancelTimer()
        jsRouter?._callJs(binding.vWebview, null, "onDestroy")
        // Clients are detached before destroy so no callback updates this view during teardown;
        // the WebView is unusable afterwards.
        binding.vWebview.webChromeClient = null
        binding.vWebview.webViewClient = null
        binding.vWebview.removeAllViews()
        binding.vWebview.destroy()
    }

    fun cancelTimer() {
        // Tolerates null fields and repeated calls; the Timer itself is cancelled, so
        // onPageStarted must create a new one each time.
        timerTask?.cancel()
        timer?.cancel()
        timer?.purge()
    }
}
