package com.velnofen.torvarel.user.js

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings as SystemWebSettings
import android.webkit.WebView as SystemWebView
import app.torvarel.config.AppUrls
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renrolin.jsbridge.JsBridgeParam
import com.tencent.smtt.sdk.WebView
import com.velnofen.torvarel.R
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.router.SchemeFilterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stats.sdk.PageStats
import stubserver.StubServer

/** The bridge page, the legacy page and a deep link, through the router the app sets up. */
@RunWith(AppTestRunner::class)
class WebPagesTest {

    /**
     * Fetched again before each test; its shadow yields the intents that routing starts.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    /** The system WebView the X5 view falls back to without its core. */
    private fun systemWebView(web: WebView) = web.view as SystemWebView

    /**
     * Each call consumes the next started intent, so repeated calls return successive intents.
     */
    private fun startedFromRoute(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Routes to a page by URL and title, then checks the title, the loaded URL and the
     * mixed-content mode.
     */
    @Test
    fun routedPageLoadsItsUrlUnderItsTitle() {
        WebActivity.navigate("http://app.example/privacyPolicy.html", "隐私政策")
        val intent = startedFromRoute()
        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.title)
        val web = page.binding.jsWebview.findViewById<WebView>(R.id.v_webview)
        assertEquals("http://app.example/privacyPolicy.html", shadowOf(systemWebView(web)).lastLoadedUrl)
        // The same MIXED_CONTENT_NEVER_ALLOW value that WebViewSettings.setup applies.
        assertEquals(SystemWebSettings.MIXED_CONTENT_NEVER_ALLOW, systemWebView(web).settings.mixedContentMode)
    }

    @Test
    fun vipPageIsTimedWhileItIsShown() {
        // Cleared first, so only this page's events are counted.
        PageStats.events.clear()
        Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", AppUrls.indexUrl)).setup().pause()
        assertEquals(listOf("startActivityPage:Vip", "endActivityPage:Vip"), PageStats.events.filter { it.endsWith(":Vip") })
    }

    @Test
    fun bridgeCallReachesItsActionAndItsReplyGoesBackToThePage() {
        val page = Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", "http://app.example/vip.html")).setup().get()
        val web = page.binding.jsWebview.findViewById<WebView>(R.id.v_webview)
        val call = JsBridgeParam().apply { jsCallback = "onNewPage"; requestData = """{"url":"http://app.example/next.html","title":"Next"}""" }
        // JSON, then Base64, then Uri.encode, in that order.
        val link = "xmjs://toNewWebPage?param=" + Uri.encode(JsBridgeParam.encodeBase64(Gson().toJson(call)))
        // _callNative returns true when it takes the link.
        assertTrue(page.binding.jsWebview.jsRouter!!._callNative(web, link))
        // toNewWebPage starts another WebActivity with the url and title taken from requestData.
        val next = startedFromRoute()
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertEquals("http://app.example/next.html", next.getStringExtra("url"))
        assertEquals("Next", next.getStringExtra("title"))
    }

    @Test
    fun actionApiCallsTheServerThePageNamesAndHandsTheAnswerBack() {
        // Stopped in the finally block, so it stops even when an assertion fails.
        val stub = StubServer.start(0)
        try {
            val page = Robolectric.buildActivity(WebActivity::class.java,
                Intent(app, WebActivity::class.java).putExtra("url", "http://app.example/vip.html")).setup().get()
            val web = page.binding.jsWebview.findViewById<WebView>(R.id.v_webview)
            val call = JsBridgeParam().apply {
                jsCallback = "onHome"; errorCallback = "onHomeFailed"
                // hurl names the server, the stub here, and url adds the query that selects the
                // service.
                requestData = Gson().toJson(mapOf("httpMethod" to "POST", "hurl" to stub.baseUrl() + "/", "url" to "?service=App.IdPhoto.Home"))
            }
            assertTrue(page.binding.jsWebview.jsRouter!!._callNative(web, "xmjs://actionApi?param=" + Uri.encode(JsBridgeParam.encodeBase64(Gson().toJson(call)))))
            val reply = "javascript:XMJsBridge.onHome('"
            // Polls up to 400 times with a 25 ms sleep, about 10 seconds plus idle time, and idles
            // the main looper each round so the posted reply can run.
            for (i in 0 until 400) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                if (shadowOf(systemWebView(web)).lastEvaluatedJavascript?.startsWith("javascript:XMJsBridge.onHome") == true) break
                Thread.sleep(25)
            }
            val js = shadowOf(systemWebView(web)).lastEvaluatedJavascript
            assertTrue(js, js.startsWith(reply))
            // Strips the prefix and the last two characters, the closing quote and parenthesis,
            // then decodes the Base64 JSON.
            val back = Gson().fromJson(JsBridgeParam.decodeBase64(js.substring(reply.length, js.length - 2)), JsBridgeParam::class.java)
            // The reply carries the stub's response text in responseData.
            assertTrue(back.responseData, back.responseData.contains("standards"))
        } finally {
            stub.stop()
        }
    }

    @Test
    fun deepLinkReachesTheScreenItNames() {
        // The page URL inside the link is percent-encoded as a query parameter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("torvarel://router/app/WebActivity?url=http%3A%2F%2Fapp.example%2Fold.html&title=Old"))
        val relay = Robolectric.buildActivity(SchemeFilterActivity::class.java, link).setup().get()
        // The relay finishes itself once it has routed on.
        assertTrue(relay.isFinishing)
        val intent = startedFromRoute()
        // The link names the WebActivity in com.velnofen.torvarel, not the one in this package.
        assertEquals(com.velnofen.torvarel.WebActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(com.velnofen.torvarel.WebActivity::class.java, intent).setup().get()
        assertEquals("Old", page.title)
        assertEquals("http://app.example/old.html", page.url)
    }
}
