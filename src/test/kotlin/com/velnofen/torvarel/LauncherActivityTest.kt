package com.velnofen.torvarel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.util.ArrayMap
import app.core.feature.router.RouterModule
import app.sdk.KvStore
import app.sdk.SdkModule
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import report.core.ReportModule
import java.time.Duration

/**
 * The launcher's splash and its routing by the stored flags. Until App builds, the modules the start
 * needs (report, SDK, router) are created here the way App creates them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LauncherActivityTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        ModuleManager.getInstance().modules.clear()
        listOf(ReportModule(), SdkModule(), RouterModule()).forEach {
            ModuleManager.getInstance().registerModule(it)
            it.setParameter(ArrayMap<String, String>().apply { put("DEBUG", "DEBUG"); put("CHANNEL", "test1") })
            it.create(app)
        }
    }

    @After
    fun tearDown() {
        ModuleManager.getInstance().modules.clear()
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
    }

    private fun launchAndWaitSplash(): LauncherActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertNull(shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        return launcher
    }

    @Test
    fun laterRunWithRecordedDenialGoesStraightToMain() {
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        KvStore.putValue("KEY_DENIED", true)
        val launcher = launchAndWaitSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun refusedPhonePromptRecordsDenialAndGoesToMain() {
        KvStore.putValue("KEY_REQUESTPERMISSION", true)
        val launcher = launchAndWaitSplash()
        val request = shadowOf(launcher).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(KvStore.getBoolean("KEY_DENIED"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
