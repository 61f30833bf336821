/*
 * Helpers that every app-booting test uses to set up the device and a local StubServer, drive the
 * app's real screens and wait for results. The stub helpers write the host settings so the app's
 * calls reach the stub. The cloud variant also rebuilds the shared OkHttp client to trust the
 * stub's certificate, and points COS and OSS storage at the same port. launchToMain and showTab
 * boot and navigate real activities, and each start is taken off Robolectric's queue with
 * nextStarted. Robolectric's main looper is paused, so posted work runs only when a helper idles
 * it; tap, lastToast and waitUntil act on the UI after that.
 */
package com.velnofen.torvarel.host

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.info.CosServiceFactory
import app.photo.oss.OssConfig
import app.photo.oss.OssUploader
import app.sdk.KvStore
import app.sts2.StsHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.LauncherActivity
import com.velnofen.torvarel.MainActivity
import com.velnofen.torvarel.common.network.UrlAdapter
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Points the app's hosts (the settings `UrlAdapter` reads) at [base], e.g. `http://localhost:PORT`. */
fun pointHostsAt(base: String) {
    SettingManager.save(UrlAdapter.SETTING_PREFIX + "native", "$base/")
    SettingManager.save(UrlAdapter.SETTING_PREFIX + "polling", base)
}

/** The stub server on a free port, the app's hosts pointed at it. The test stops it. */
fun startStubServer(): StubServer = StubServer.start(0).also { pointHostsAt(it.baseUrl()) }

/**
 * The stub server with HTTPS as well, for the cloud steps (cut-out, beauty, makeup): the app's hosts,
 * the COS and OSS storage and the signed image calls (https through the shared client, which then
 * trusts the stub's certificate) all go to it. The test stops it.
 */
fun startCloudStubServer(): StubServer = StubServer.start(0, 0).also { stub ->
    pointHostsAt(stub.baseUrl())
    // the Tencent credentials of an earlier test's server are unknown to this one
    KvStore.putValue(StsHelper.STS_KEY, null)
    // Drops the cached client so it is built again from the builder, which the next line gives the
    // stub's socket factory and trust manager; a client made for an earlier server would keep its
    // old trust.
    OkHttpClientHelper.client = null
    OkHttpClientHelper.createBuilder().sslSocketFactory(stub.sslContext().socketFactory, stub.trustManager())
    CosServiceFactory.hostFormat = "localhost:${stub.port()}"
    CosServiceFactory.isHttps = false
    OssUploader.setConfig(object : OssConfig {
        override val endpoint = "http://127.0.0.1:${stub.port()}"
        override val bucketName = "torvarel-stub"
        override val folder = "temp"
        override fun getObjectUrl(objectKey: String) = "$endpoint/$bucketName/$objectKey"
    })
}

/**
 * What a download needs on the device: INTERNET (the installer grants it), storage (the app asks
 * for it) and free space (Robolectric's StatFs reports none unless told).
 */
fun allowDownloads() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    // Registers the root path with 1 shl 20 = 1,048,576 blocks in total, all of them free and
    // available.
    ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
}

/** A light picture with a dark figure in the middle, as a JPEG file in the app's cache: the photo the editor tests pick. */
fun portraitFile(): String {
    // The bitmap is 400×500. The dark rectangle spans x 120 to 280, which is centred on 200, and
    // runs from y 100 down to the bottom edge.
    val bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)
    Canvas(bmp).apply {
        drawColor(Color.rgb(235, 240, 245))
        drawRect(120f, 100f, 280f, 500f, Paint().apply { color = Color.rgb(60, 40, 30) })
    }
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.jpg")
    // JPEG at quality 95, always written to the same cache file, so every call overwrites it and
    // returns the same path.
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file.absolutePath
}

/** The next activity the app started, checked to be [type]. */
fun nextStarted(type: Class<*>): Intent {
    // nextStartedActivity takes the head of the application's started-activity queue, so
    // successive calls check starts in order. With nothing started the class name is null and the
    // assertion fails.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return intent
}

/**
 * A later run of the app (terms accepted, phone permission refused before): the launcher's splash
 * runs the modules' initModule and routes to the main screen, which is returned on tab 0 (Home).
 */
fun launchToMain(): ActivityController<MainActivity> {
    KvStore.putValue("KEY_REQUESTPERMISSION", true)
    KvStore.putValue("KEY_DENIED", true)
    Robolectric.buildActivity(LauncherActivity::class.java).setup()
    // Advances the looper clock by 3 seconds so the splash's delayed work runs and starts
    // MainActivity; that start intent then builds the real MainActivity.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
    return Robolectric.buildActivity(MainActivity::class.java, nextStarted(MainActivity::class.java)).setup()
}

/** Shows tab [index] (0 Home, 1 Album, 2 Order, 3 Mine) the way the app's pages do: `/app/MainActivity` with "tab". */
fun ActivityController<MainActivity>.showTab(index: Int): MainActivity {
    // The route starts MainActivity again with the tab extra. That start is taken off the queue
    // and delivered to the running activity as a new intent, instead of building a second
    // activity.
    ARouter.getInstance().build("/app/MainActivity").withInt("tab", index).navigation()
    newIntent(nextStarted(MainActivity::class.java))
    shadowOf(Looper.getMainLooper()).idle()
    return get()
}

/** A finger's tap on the middle of [target], given to its window: it reaches whatever view lies on top there. */
fun tap(target: View) {
    // Window coordinates of the view's top-left corner; adding half the size gives the centre, so
    // a 100×40 view at (20, 300) is tapped at (70, 320).
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    val x = at[0] + target.width / 2f
    val y = at[1] + target.height / 2f
    val time = SystemClock.uptimeMillis()
    // Sent to the root view, not to target, so hit-testing picks the receiver and anything
    // covering target gets the tap; DOWN and UP are 50 ms apart at the same point.
    target.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    target.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The text of the latest toast: the app's own toast view's text, or a plain toast's. */
fun lastToast(): String? {
    // Returns null when no toast has been shown.
    val toast = ShadowToast.getLatestToast() ?: return null
    // Depth-first search that returns the first TextView's text in child order, or null when the
    // tree has none.
    fun text(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
        else -> null
    }
    // Falls back to the plain toast text when the toast has no view or its view holds no TextView.
    return text(toast.view) ?: ShadowToast.getTextOfLatestToast()
}

/**
 * Runs the main looper, [step] of its clock at a time, until [done] holds (network and other threads'
 * answers arrive meanwhile), then runs what is due; fails after [seconds].
 */
fun waitUntil(what: String, seconds: Long = 20, step: Duration = Duration.ofMillis(20), done: () -> Boolean) {
    // The deadline is wall-clock time, not looper time, because the stub and background threads
    // answer in real time.
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        // Advances the looper clock by step; with Duration.ZERO this only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) break
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // The real sleep gives other threads time to make progress between polls.
        Thread.sleep(20)
    }
    // Runs whatever the last step posted, so the caller sees the settled UI.
    shadowOf(Looper.getMainLooper()).idle()
}
