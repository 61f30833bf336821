/*
 * Registers a handler class on a JsBaseRouter subclass and feeds it links, checking which links
 * reach the @Action method and what that method receives.
 */
package com.renrolin.jsbridge

import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsBaseRouterTest {

    class Handler {
        @Action("getUserInfo")
        fun getUserInfo(view: WebView?, param: JsBridgeParam?, router: JsBaseRouter) {
            received.add(param?.requestData ?: "")
        }

        companion object {
            /**
             * A companion list, because the router is given the handler's class rather than an
             * instance of it.
             */
            val received = ArrayList<String>()
        }
    }

    class Router : JsBaseRouter() {
        override fun getScheme() = "xmjs"
        override fun getParams() = "param"
        /**
         * The router passes the value of the param query key here, and it becomes requestData,
         * which the handler records.
         */
        override fun processAccept(param: String?) = JsBridgeParam().apply { requestData = param }
        override fun processSend(param: JsBridgeParam?) = param?.responseData ?: ""
        override fun jsApiName() = "bridge"
    }

    @Test
    fun linksOfTheSchemeReachTheActionNamedByTheirHost() {
        Handler.received.clear()
        val router = Router()
        router.addJsAction(Handler::class.java)

        // true means the router handled the link; the handler got "abc" from param.
        assertTrue(router._callNative(null, "xmjs://getUserInfo?param=abc"))
        assertEquals(listOf("abc"), Handler.received)

        // another scheme, or an action no method declares, is left to the web view
        assertFalse(router._callNative(null, "https://getUserInfo?param=abc"))
        assertFalse(router._callNative(null, "xmjs://login?param=abc"))
        // Neither declined link reached the handler, so the list is unchanged.
        assertEquals(listOf("abc"), Handler.received)
    }
}
