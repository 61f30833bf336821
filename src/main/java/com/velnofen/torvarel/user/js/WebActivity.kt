/*
 * Hosts a web page whose URL, title and display options arrive as route extras. The extras use the
 * keys written by navigate and land in the matching @Autowired fields. onCreate applies the title
 * and title-bar visibility, then loads url. The lifecycle callbacks forward pause, resume and
 * destroy to the web view, and the Vip page track opens in onResume and closes in onPause only
 * while url equals AppUrls.indexUrl. Loading and error requests from LoadingView2 go straight to
 * the web view.
 */
package com.velnofen.torvarel.user.js

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.user.databinding.ActivityWebBinding
import app.torvarel.config.AppUrls
import app.jsbridge.LoadingView2
import report.core.ReportManager

/**
 * 内置web窗口
 */
@Route(path = "/user/WebActivity")
class WebActivity : TitleBarActivity(), LoadingView2 {

    companion object{
        fun navigate(url:String, title:String = "", isHideTitle:Boolean = false, isFullScreen:Boolean = false, darkStatusBar:Boolean = true){
            ARouter.getInstance().build("/user/WebActivity")
                .withString("title", title)
                .withString("url", url)
                .withBoolean("isHideTitle", isHideTitle)
                .withBoolean("isFullScreen", isFullScreen)
                .withBoolean("darkStatusBar", darkStatusBar)
                .navigation()
        }
    }

    @Autowired(name = "isFullScreen")
    @JvmField
    var isFullScreen: Boolean = false

    @Autowired(name = "isHideTitle")
    @JvmField
    var isHideTitle: Boolean = false

    @Autowired(name = "url")
    @JvmField
    var url: String = ""

    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    @Autowired(name = "darkStatusBar")
    @JvmField
    var darkStatusBar = true

    lateinit var binding: ActivityWebBinding

    override fun isDarkStatusBar(): Boolean {
        return darkStatusBar
    }

    /**
     * Back is consumed on both key down and key up, so no default handling runs, and onBackPressed
     * fires only on key up, giving one call per press.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun isFitsSystemWindows(): Boolean {
        return !isFullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // An empty title skips setTitle and leaves the title bar as it was; only a non-empty title
        // is applied.
        if(TextUtils.isEmpty(title)){
        }else{
            setTitle(title)
        }
        if(isHideTitle){
            hideTitleBar()
        }
        // The WebView is set up before any URL is loaded into it (JsWebView's constructor).
        binding.jsWebview.loadUrl(url)
    }

    override fun showLoading() {
        binding.jsWebview.showLoading()
    }

    override fun hideLoading() {
        binding.jsWebview.hideLoading()
    }

    override fun showError() {
        binding.jsWebview.showError()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.jsWebview.destroyWebView()
    }

    override fun onPause() {
        super.onPause()
        if(isVipUrl()){
            ReportManager.endPageTrack("Vip", true)
        }
        binding.jsWebview.dispatchPause()
    }

    override fun onResume() {
        super.onResume()
        if(isVipUrl()){
            ReportManager.startPageTrack("Vip", true)
        }
        binding.jsWebview.dispatchResume()
    }

    /**
     * Steps back through the web view's history first, and closes the screen only when there is no
     * earlier page. It always reports the back as handled.
     */
    override fun onActivityBack(): Boolean {
        if(binding.jsWebview.canGoBack()){
            binding.jsWebview.goBack()
        }else{
            finish()
        }
        return true
    }

    /**
     * 判断是否是Vip会员的url, 主要用于上报
     */
    fun isVipUrl():Boolean{
        return TextUtils.equals(AppUrls.indexUrl, url)
    }
}
