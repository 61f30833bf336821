/*
 * Plugs the app's choices into JsBaseRouter: the url scheme, the query key that holds the payload,
 * the page-side object name for replies, and base64 JSON conversion to and from JsBridgeParam.
 */
package app.torvarel.core.web

import com.renrolin.dataminer.DataJSON
import com.renrolin.jsbridge.JsBaseRouter
import com.renrolin.jsbridge.JsBridgeParam

/**
 * The app's bridge between its pages and [JsBaseRouter]: a page calls native code by loading
 * `xmjs://<action>?param=<base64 of the JsBridgeParam JSON>`; replies go back as
 * `javascript:XMJsBridge.<callback>('<base64 of the JsBridgeParam JSON>')`.
 */
class JsRouter : JsBaseRouter() {

    override fun getScheme(): String = "xmjs"

    override fun getParams(): String = "param"

    override fun processAccept(param: String?): JsBridgeParam? {
        // An absent or empty payload gives null without any decoding.
        if (param.isNullOrEmpty()) return null
        return DataJSON.parse(JsBridgeParam.decodeBase64(param), JsBridgeParam::class.java)
    }

    override fun processSend(param: JsBridgeParam?): String {
        if (param == null) return ""
        // A null from toJson is sent as an encoded empty string.
        return JsBridgeParam.encodeBase64(DataJSON.toJson(param) ?: "")
    }

    override fun jsApiName(): String = "XMJsBridge"
}
