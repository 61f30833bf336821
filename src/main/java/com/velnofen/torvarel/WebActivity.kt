/*
 * Hosts one web page, given by routed url and title fields, in a Tencent SDK WebView with a
 * loading/error overlay and a progress bar. onCreate inflates the layout, wires retry to reload,
 * installs the WebView callbacks, shows the loading view and loads the url. Each page start clears
 * isErrorStr and arms an 8 s TimeoutTask; page finish cancels it and calls hideLoading. Error
 * callbacks and the timeout write isErrorStr, which showError displays and hideLoading checks.
 * initLoad switches later loads from the full-screen loading view to the progress bar.
 */
package com.velnofen.torvarel

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.text.TextUtils
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.renrolin.dataminer.DataMiner
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.databinding.ActivityWebBinding
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.torvarel.core.web.JsRouter
import app.torvarel.core.web.WebViewSettings
import java.util.Timer
import kotlin.jvm.JvmField

@Route(path = "/app/WebActivity")
class WebActivity : TitleBarActivity() {
    private lateinit var binding: ActivityWebBinding

    /**
     * False until the first onPageFinished; after that, loads show only the progress bar and
     * onProgressChanged starts updating it.
     */
    private var initLoad = false

    /**
     * Replaced on each page start after cancelling the old one, so at most one TimeoutTask is
     * pending.
     */
    var timer: Timer? = null

    /**
     * Delay in milliseconds for the TimeoutTask: 8000 ms is 8 s.
     */
    val timeOut: Long = 8000

    /**
     * The injector copies the "url" intent extra here, keeping this value when the extra is
     * absent.
     */
    @Autowired(name = "url")
    @JvmField
    var url:String = ""

    @Autowired(name = "title")
    @JvmField
    var title:String = ""

    /**
     * Must run after binding is inflated and before the first loadUrl, so that the first load's
     * callbacks are received.
     */
    private fun initWebView() {
        //setting
        WebViewSettings.setup(binding.vWebview, this)
        binding.vWebview.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, s: String?) {
                initLoad = true
                // Stops a pending timeout; if it already fired, isErrorStr is non-empty and
                // hideLoading shows the error instead of the page.
                timer?.cancel()
                timer?.purge()
                super.onPageFinished(webView, s)
                hideLoading()
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                // Clears the previous load's error so hideLoading reveals the page unless this
                // load fails.
                isErrorStr = ""
                // Without this cancel, an earlier load's timer could fire during this load.
                timer?.cancel()
                timer = Timer()
                val task = TimeoutTask(this@WebActivity)
                // Fires once timeOut ms have passed, unless onPageFinished cancels the timer.
                timer?.schedule(task, timeOut)

                showLoading()
                super.onPageStarted(webView, s, bitmap)
            }



            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String
            ) {
                // Set before the URL check, so a failing subresource still makes hideLoading show
                // this message when the page finishes.
                isErrorStr = "加载出错了 , 请重试 ~"

                // Errors for any URL other than the current page do not show the error view
                // immediately.
                if (failingUrl != view.url) {
                    return
                }

                // Only these codes show the disconnected message at once; other main-page errors
                // wait for hideLoading at page finish.
                if (errorCode == -2
                    || errorCode == -6
                    || errorCode == -8
                    || errorCode == -5
                ) {
                    isErrorStr = "网络连接断开了…"

                    showError()
                }
            }

            @TargetApi(23)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {

                super.onReceivedHttpError(view, request, errorResponse)
                val code = errorResponse.statusCode
                // Only 404 or 500 responses for the current page URL show an error; other statuses
                // and subresource responses are ignored.
                if(404 == code || 500 == code) {
                    if(request.url.toString() == view.url) {
                        isErrorStr = "网络出错了 , 请重试 ~"

                        showError()
                    }
                }
            }

            // Both branches show the same error; with a handler, the load is cancelled explicitly
            // before the error is shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                if(handler != null) {
                    handler.cancel()
                    isErrorStr = "加载出错了 , 请重试 ~"

                    showError()
                } else {
                    super.onReceivedSslError(view, handler, error);
                    isErrorStr = "加载出错了 , 请重试 ~"

                    showError()
                }
            }

            // Delegates to the String overload; a null request or URL returns false, which lets
            // the WebView load it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return request?.url?.let {
                    shouldOverrideUrlLoading(view, it.toString())
                }?: false
            }
        })
        binding.vWebview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Before the first page finishes, the full-screen loading view is shown instead,
                // so progress updates are ignored.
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
        })

        JsRouter().withWebView(binding.vWebview)
    }

    private fun loadUrl(url: String) {
        binding.vWebview.loadUrl(url)
    }

    /**
     * For example, the first load in onCreate takes the first branch; navigation after initLoad
     * keeps the page and shows the bar.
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
     * Empty means no error; written by the error callbacks and TimeoutTask, cleared on each page
     * start.
     */
    var isErrorStr: String = ""

    /**
     * Hides the page and the bar; only hideLoading with an empty isErrorStr makes the WebView
     * visible again.
     */
    fun showError() {
        binding.vLoading.visibility = View.VISIBLE
        val error = DataMiner.DataMinerError(2, 0, isErrorStr)
        binding.vLoading.setErrorState(error)
        binding.progress.visibility = View.GONE
        binding.vWebview.visibility = View.GONE
    }

    private fun hideLoading() {
        if (!TextUtils.isEmpty(isErrorStr)) {
            showError()
        } else {
            binding.vLoading.visibility = View.GONE
            binding.progress.visibility = View.GONE
            binding.vWebview.visibility = View.VISIBLE
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Back events are consumed on both down and up, and only ACTION_UP calls onBackPressed, so
        // one press acts once.
        if(event == null || event.keyCode != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
        if(event.action == KeyEvent.ACTION_UP) {
            onBackPressed()
        }
        return true
    }

    /**
     * Steps back through WebView history while possible, otherwise closes the activity.
     */
    override fun onActivityBack(): Boolean {
        if(binding.vWebview.canGoBack()) {
            binding.vWebview.goBack()
        } else {
            finish()
        }
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // Reload restarts onPageStarted, which clears the error and arms a new timeout.
        binding.vLoading.setRetryHandler {
            binding.vWebview.reload()
        }

        initWebView()

        // initLoad is still false here, so the full-screen loading view is shown.
        showLoading()
        loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are detached before the WebView is destroyed.
        binding.vWebview.setWebChromeClient(null)
        binding.vWebview.setWebViewClient(null)
        binding.vWebview.removeAllViews()
        binding.vWebview.destroy()
    }
}
