/*
 * Sets up the app's feature modules around the Application lifecycle. attachBaseContext registers
 * the modules with the shared ModuleManager and hands each one the base context. onCreate does its
 * work only in the named main process: it installs the activity lifecycle tracker, passes one
 * shared parameter map to each module before creating it, and sets the report sink. The SDK module
 * also gets a result-code callback that logs the user out on code 406, and a provider of device
 * headers.
 */
package com.velnofen.torvarel

import android.app.Application
import android.content.Context
import android.util.ArrayMap
import app.config.device.AppConfig
import app.account.api.UpdateModule
import app.user.login.LoginHelper
import app.activity.ActivityLifecycleTracker
import app.torvarel.home.HomeModule
import app.mine.MineModule
import app.order.OrderModule
import app.photo.module.AlbumModule
import app.core.feature.router.RouterModule
import app.sdk.SdkModule
import report.core.ReportManager
import report.core.ReportModule
import com.renrolin.module.ModuleManager
import com.renrolin.util.ListUtil
import com.velnofen.torvarel.common.CommonModule
import com.velnofen.torvarel.common.report.XMModuleReport
import com.velnofen.torvarel.common.tools.AppProcessUtil
import com.meituan.android.walle.WalleChannelReader

class App : Application() {

    /**
     * Every module receives the same map, and each one gets setParameter before create, so the
     * values are there during creation. DEBUG is "RELEASE" only when the channel data's
     * UrlEnvironment entry equals "release". CHANNEL and APP_C_QID both hold the channel, which
     * falls back to "test1".
     */
    private fun createModules() {
        val params = ArrayMap<String, String>()
        params["DEBUG"] = if (isReleaseEnvironment()) "RELEASE" else "DEBUG"
        params["CHANNEL"] = getChannel()
        params["APP_C_QID"] = getChannel()
        params["APP_TYPE_ID"] = "100122"
        params["UMEN_KEY"] = "YOUR_UMENG_APP_KEY"
        params["APPVER"] = "1.0.4"
        params["APPVERINT"] = "104"
        params["BUGLY_APP_ID"] = "YOUR_BUGLY_APP_ID"
        val mainModules = ModuleManager.getInstance().mainModules
        for (i in 0 until ListUtil.sizeOf(mainModules)) {
            mainModules[i].setParameter(params)
            mainModules[i].create(this)
        }
    }

    /**
     * Calls onDestroy on each module in the manager's list, in list order.
     */
    private fun destroyModules() {
        val mainModules = ModuleManager.getInstance().mainModules
        for (i in 0 until ListUtil.sizeOf(mainModules)) {
            mainModules[i].onDestroy()
        }
    }

    private fun registerModules() {
        ModuleManager.getInstance().registerModule(ReportModule())
        ModuleManager.getInstance().registerModule(SdkModule())
        // Both SDK hooks are set right after the SDK module is registered, before any module is
        // attached or created.
        SdkModule.setLogCallback(::handleResultCode)
        SdkModule.setParamsProvider(DeviceInfoProvider())
        ModuleManager.getInstance().registerModule(RouterModule())
        ModuleManager.getInstance().registerModule(CommonModule())
        ModuleManager.getInstance().registerModule(UpdateModule())
        ModuleManager.getInstance().registerModule(HomeModule())
        ModuleManager.getInstance().registerModule(AlbumModule())
        ModuleManager.getInstance().registerModule(OrderModule())
        ModuleManager.getInstance().registerModule(MineModule())
    }

    /**
     * context may be null and is passed through unchanged to each module.
     */
    private fun attachModuleContexts(context: Context?) {
        val mainModules = ModuleManager.getInstance().mainModules
        for (i in 0 until ListUtil.sizeOf(mainModules)) {
            mainModules[i].attachBaseContext(context)
        }
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Registration must come first, because attachModuleContexts only reaches modules already
        // in the manager's list.
        registerModules()
        attachModuleContexts(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Other processes of the app skip tracker setup, module creation and reporting, so
        // lifecycle is never assigned there.
        if (AppProcessUtil.isMainProcess(this, "com.xunyue.certificate")) {
            lifecycle = ActivityLifecycleTracker
            registerActivityLifecycleCallbacks(lifecycle)
            createModules()
            initReport()
        }
    }

    override fun onTerminate() {
        destroyModules()
        super.onTerminate()
    }

    private fun initReport() {
        ReportManager.setReport(XMModuleReport)
    }

    private fun getChannel(): String {
        return WalleChannelReader.getChannel(this, "test1") ?: "test1"
    }

    private fun isReleaseEnvironment(): Boolean {
        return WalleChannelReader.get(this, "UrlEnvironment") == "release"
    }

    companion object {

        /**
         * Assigned only in onCreate of the main process; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var lifecycle: ActivityLifecycleTracker

        /**
         * Any code other than 406 is ignored, and msg is never read.
         */
        fun handleResultCode(code: Int, msg: String?) {
            if (code == 406) {//需要重新登录
                LoginHelper.logout()
            }
        }
    }

    /**
     * Supplies the device and device brand as headers; cookies and extra params are always null.
     */
    class DeviceInfoProvider : SdkModule.ParamsProvider {
        override fun getHeaders(): ArrayMap<String, String>? {
            return ArrayMap<String, String>().apply {
                put("device", AppConfig.getDevice())
                put("devicebrand", AppConfig.getDeviceBrand())
            }
        }

        override fun getCookies(): ArrayMap<String, String>? {
            return null
        }

        override fun getParams(): ArrayMap<String, String>? {
            return null
        }
    }
}
