/*
 * Maps named web-page actions to native handlers. Each method tagged with an action name receives
 * the WebView, the page's JsBridgeParam and a JsBaseRouter, reads the JSON request payload, does
 * its work and answers through the router's onSuccess or onFailed. The same param object carries
 * the request in and the result out, via param.responseData. When param is null a handler does
 * nothing and never calls back. API calls, user refresh and login answer later from their own
 * callbacks; the other handlers answer right away.
 */
package app.jsbridge

import app.account.api.UserInfoLoader
import app.user.login.LoginHelper
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataMiner
import com.renrolin.jsbridge.Action
import com.renrolin.jsbridge.JsBaseRouter
import com.renrolin.jsbridge.JsBridgeParam
import com.renrolin.util.ContextUtil
import com.renrolin.util.NumberUtil
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.sdk.network.DataXHelper
import com.velnofen.torvarel.user.js.JsLogData
import com.velnofen.torvarel.user.js.JsNewWebPageData
import com.velnofen.torvarel.user.js.JsPayData
import com.velnofen.torvarel.user.js.JsServiceData
import com.velnofen.torvarel.user.js.JsServiceEntity
import com.velnofen.torvarel.user.js.WebActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.sdk.WebView
import report.core.ReportManager

class JsBridgeHandler {

    /**
     * Forwards an HTTP request that the page builds itself. The payload gives the method (POST
     * when absent), host, path and parameters. The reply is parsed as JsServiceEntity and handed
     * to JsServiceObserver, which answers the page.
     */
    @Action("actionApi")
    fun callApi(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (null != param) {
            val data = DataJSON.parse(param.requestData, JsServiceData::class.java)
            DataXHelper.create(
                data.httpMethod ?: "POST",
                data.hurl,
                data.url,
                null,
                data.param,
                null,
                "",
                "",
                JsServiceEntity::class.java,
                JsServiceObserver(
                    callback, view, param
                )
            ).work()
        }
    }

    /**
     * Opens another WebActivity using the payload's URL, title and display flags. The router is
     * never called here, so the page receives no success or failure reply.
     */
    @Action("toNewWebPage")
    fun openNewWebPage(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (null != param) {
            val data = DataJSON.parse(param.requestData, JsNewWebPageData::class.java)
            // 打开新页面
            WebActivity.navigate(
                url = data.url,
                title = data.title,
                isHideTitle = data.hideTitle,
                isFullScreen = data.isFullScreen,
                darkStatusBar = data.darkStatusBar
            )
        }
    }

    /**
     * Fetches the user from the server first. On success it replies with LoginHelper's current
     * user as JSON; if the fetch fails it reports onFailed.
     */
    @Action("refreshUserInfo")
    fun refreshUserInfo(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            UserInfoLoader.fetchUserInfo({
                param.responseData = DataJSON.toJson(LoginHelper.getCurrentUser())
                callback.onSuccess(view, param)
            }, {
                callback.onFailed(view, param)
            })
        }
    }

    /**
     * Replies at once with the locally held current user as JSON, without any network request.
     */
    @Action("getUserInfo")
    fun getUserInfo(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            param.responseData = DataJSON.toJson(LoginHelper.getCurrentUser())
            callback.onSuccess(view, param)
        }
    }

    /**
     * Passes both outcomes to LoginHelper.requireLoginOrElse, using the WebView's context. The
     * first lambda returns the current user as JSON and the second reports onFailed.
     */
    @Action("login")
    fun login(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            LoginHelper.requireLoginOrElse(view.context, {
                param.responseData = DataJSON.toJson(LoginHelper.getCurrentUser())
                callback.onSuccess(view, param)
            }, {
                callback.onFailed(view, param)
            })
        }
    }

    @Action("cleanUserInfo")
    fun cleanUserInfo(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            LoginHelper.logout()
            callback.onSuccess(view, param)
        }
    }

    /**
     * Success is reported even when the host Activity does not implement LoadingView2 and no
     * indicator is shown.
     */
    @Action("showLoading")
    fun showLoading2(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            val host = ContextUtil.getActivity(view.context)
            if (host is LoadingView2) {
                host.showLoading()
            }
            callback.onSuccess(view, param)
        }
    }

    /**
     * Mirrors showLoading. Hosts without LoadingView2 are skipped, but the page still gets
     * success.
     */
    @Action("hideLoading")
    fun hideLoading2(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            val host = ContextUtil.getActivity(view.context)
            if (host is LoadingView2) {
                host.hideLoading()
            }
            callback.onSuccess(view, param)
        }
    }

    /**
     * The success callback still runs after finish() is requested. It also runs when the WebView's
     * context yields no Activity.
     */
    @Action("finish")
    fun finish(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (param != null) {
            val activity = ContextUtil.getActivity(view.context)
            activity?.finish()
            callback.onSuccess(view, param)
        }
    }

    /**
     * The log type arrives as text and is converted by NumberUtil.parseInt before it is passed to
     * ReportManager along with the two ids.
     */
    @Action("uploadActivityLog")
    fun uploadActivityLog(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (null != param) {
            val data = DataJSON.parse(param.requestData, JsLogData::class.java)
            ReportManager.sendReport(
                data.actid, data.subactid, NumberUtil.parseInt(data.type)
            )
            callback.onSuccess(view, param)
        }
    }

    /**
     * Opens the pay screen by route path, with payment and order_id extras. Success means only
     * that navigation was started, not that any payment finished.
     */
    @Action("actionPay")
    fun pay(view: WebView, param: JsBridgeParam?, callback: JsBaseRouter) {
        if (null != param) {
            val data = DataJSON.parse(param.requestData, JsPayData::class.java)
            ARouter.getInstance()
                .build("/user/PayActivity")
                .withString("payment", data.payment)
                .withString("order_id", data.order_id)
                .navigation()
            callback.onSuccess(view, param)
        }
    }


    /**
     * Carries the network result back to the page. It keeps the original param so the response is
     * written into the object the page sent.
     */
    class JsServiceObserver(
        private val router: JsBaseRouter, private val view: WebView, private val param: JsBridgeParam
    ) : DataMiner.DataMinerObserver {
        override fun onDataError(
            dataMiner: DataMiner?,
            error: DataMiner.DataMinerError?
        ): Boolean {
            // Both outcomes reach the router only through TaskUtil.postOnUiThread. Returning true
            // below marks the error as handled here.
            TaskUtil.postOnUiThread {
                router.onFailed(view, param)
            }
            return true
        }

        override fun onDataSuccess(dataMiner: DataMiner) {
            // The entity is serialised back to JSON as the response.
            val data = dataMiner.getData<JsServiceEntity>()
            param.responseData = DataJSON.toJson(data)
            TaskUtil.postOnUiThread {
                router.onSuccess(view, param)
            }
        }
    }
}
