package app.torvarel.core.web

import android.content.Context
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * The settings every page of the app needs: script, DOM storage, zoom to the page width; no http
 * content in an https page.
 */
object WebViewSettings {

    @JvmStatic
    fun setup(webView: WebView, context: Context) {
        val settings = webView.settings
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportZoom(false)
        settings.setAllowFileAccess(true)
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        settings.setDefaultTextEncodingName("UTF-8")
    }
}
