/*
 * Shows the launch animation and, after three seconds, routes to either the permission screen or
 * the main screen based on flags kept in KvStore. When the phone-state permission is requested
 * here, the result reaches needs or denied through the generated permission helpers. Both of those
 * end in goMain, which initializes every module and opens the main screen. Each route finishes
 * this activity.
 */
package com.velnofen.torvarel

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import com.renrolin.util.ListUtil
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.databinding.ActivityLauncherBinding
import com.velnofen.torvarel.user.format.FormatDataHelper
import app.torvarel.onPhonePermissionResult
import app.torvarel.requestPhonePermission
import app.sdk.KvStore
import app.core.feature.stats.StatisticsHelper
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 启动页
 */

@Route(path = "/app/LauncherActivity")
@RuntimePermissions
class LauncherActivity : BaseActivity() {
    lateinit var binding: ActivityLauncherBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 不是任务栈根时直接关闭
        if (!isTaskRoot) {
            // A second launch into an existing task closes here, before any layout or delayed
            // routing is set up.
            finish()
            return
        }
        binding = ActivityLauncherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pagLauncher.setRepeatCount(1)
        binding.pagLauncher.setPath("assets://launcher.pag")
        // 缩放模式 3
        binding.pagLauncher.setScaleMode(3)
        binding.pagLauncher.play()
        TaskUtil.postOnUiThreadDelayed({
            // The activity may have finished during the 3000 ms wait, so routing is skipped in
            // that case.
            if (isFinishing || isDestroyed) return@postOnUiThreadDelayed
            // Example: on a first launch KEY_REQUESTPERMISSION is false, so the permission screen
            // opens. Once that flag is true, a stored denial goes straight to main. Otherwise the
            // request is repeated, unless KEY_NEW_REQUESTPERMISSION is true while
            // KEY_ALLOW_REQUESTPERMISSION is false.
            if (!KvStore.getBoolean("KEY_REQUESTPERMISSION", false)) {
                goPermission()
            } else if (KvStore.getBoolean("KEY_DENIED", false)) {
                goMain()
            } else {
                val requestPer =
                    KvStore.getBoolean("KEY_NEW_REQUESTPERMISSION", false)
                val allowPer =
                    KvStore.getBoolean("KEY_ALLOW_REQUESTPERMISSION", false)
                if (requestPer && !allowPer){
                    goPermission()
                }else{
                    requestPhonePermission()
                }
            }
        }, 3000L)
    }

    fun goPermission() {
        ARouter.getInstance().build("/app/RequestPermissionActivity").navigation()
        finish()
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun needs() {
        StatisticsHelper.onPermissionGranted()
        goMain()
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun denied(){
        // Stored so that later launches take the KEY_DENIED branch and skip asking again.
        KvStore.putValue("KEY_DENIED",true)
        goMain()
    }

    fun goMain() {
        // initModule runs here for each module, after App.onCreate has already created them.
        initModules()
        // Read only for the side effect of evaluating the property; the value is discarded.
        FormatDataHelper.dataDao
        ARouter.getInstance().build("/app/MainActivity").navigation()
        finish()
    }

    private fun initModules() {
        val mainModules = ModuleManager.getInstance().mainModules
        for (i in 0 until ListUtil.sizeOf(mainModules)) {
            mainModules[i].initModule()
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the generated handler, which calls needs or denied.
        onPhonePermissionResult(requestCode, grantResults)
    }
}
