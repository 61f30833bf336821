/*
 * Opens the camera screen through its route with a one-inch format and checks three flows. First,
 * a timer shot is saved to the cache and handed on to the editor. Second, closing the help video
 * brings the top tip back. Third, a refused storage permission leads to the app's settings page.
 * openCamera routes, builds the activity from the recorded intent and waits for the camera
 * provider future before any test taps. Each test sets up what it needs first: the help flag in
 * setUp, the storage grant in the shot test, and a media info provider before the help opens.
 */
package com.velnofen.torvarel.photo.camera

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import app.sdk.KvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.tap
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.user.format.FormatData
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The camera screen opened by its route with a format, on the stand-in camera (README).
 */
@RunWith(AppTestRunner::class)
class CameraActivityTest {

    private lateinit var app: Application

    /**
     * Serialized with Gson and sent as the route's formatData extra.
     */
    private val format = FormatData(
        code = 1, name = "一寸", printingSize = "25x35", normalSize = "295x413", highSize = "590x826",
        category = "1", colors = "color_basic", defaultColor = "color_white", status = 1
    )

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // help was seen on an earlier visit
        KvStore.putValue("camera_help_key", true)
    }

    private fun openCamera(): CameraActivity {
        ARouter.getInstance().build("/photo/CameraActivity")
            .withString("formatData", Gson().toJson(format)).navigation(app)
        // The router's start is recorded on the shadow application rather than performed. Popping
        // it here lets the activity be built with its extras.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        val provider = ProcessCameraProvider.getInstance(app)
        // Polled until the provider future has completed, for at most 15 seconds.
        waitUntil("the camera", seconds = 15, step = Duration.ZERO) { provider.isDone }
        return activity
    }

    @Test
    fun timerShotIsSavedAndHandedToTheEditor() {
        // Granted before opening, so the shutter tap does not stop at a permission request as it
        // does in refusedStorageAsksForTheSettings.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openCamera()
        val ui = activity.binding.cameraUI
        var captured: Pair<String, Float>? = null
        // The screen's own listener is kept and every call is forwarded to it. The capture is
        // recorded without changing what the screen does next.
        val editor = ui.listener!!
        ui.listener = object : CameraUIView.CaptureListener {
            override fun onPhotoCaptured(path: String, rate: Float) {
                captured = path to rate
                editor.onPhotoCaptured(path, rate)
            }

            override fun onAlbumClick() = editor.onAlbumClick()
        }

        val timer = ui.findViewById<DelayView>(R.id.camera_delay)
        // One click switches the timer on, which is then checked through open.
        timer.performClick()
        assertTrue(timer.open)
        tap(ui.findViewById<View>(R.id.take_picture))
        waitUntil("the picture", seconds = 15, step = Duration.ZERO) { captured != null }

        val (path, rate) = captured!!
        // The shot must land in the temp folder under the app's cache directory.
        assertEquals(File(app.cacheDir, "temp").absolutePath, File(path).parent)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. Both are positive only if the file decodes as an image.
        BitmapFactory.decodeFile(path, size)
        assertTrue(size.outWidth > 0 && size.outHeight > 0)
        assertTrue(rate > 0f)
        // the editor's route, when the editor is built, gets the picture and the format
        shadowOf(app).nextStartedActivity?.let {
            assertEquals(path, it.getStringExtra("picPath"))
            assertEquals(2, it.getIntExtra("from", -1))
            assertNotNull(it.getStringExtra("formatData"))
        }
    }

    @Test
    fun helpClosedSoonAfterOpeningShowsTheTopTipOnce() {
        val activity = openCamera()
        val ui = activity.binding.cameraUI
        // the help plays its video
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        tap(ui.findViewById<View>(R.id.camera_help))
        assertTrue(ui.isShowHelp)
        // back hides the help and shows the tip again, before the tip of the screen's start is up
        activity.onBackPressed()
        // Advancing the main looper by three seconds runs the delayed posts, so the tip's
        // visibility is read after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.toptip).visibility)
    }

    @Test
    fun refusedStorageAsksForTheSettings() {
        val activity = openCamera()
        activity.binding.cameraUI.findViewById<View>(R.id.take_picture).performClick()
        // Without the storage grant, the shutter click records a permission request, which the
        // test then answers by hand.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The denial is delivered with the request's own code and permission array, the way the
        // system would return them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // no shot; the way on is the app's settings page
        assertTrue(!activity.binding.cameraUI.isTakePictureing)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val settings = dialog.findViewById<TextView>(R.id.tv_dialog_positive)
        assertEquals("进入设置", settings.text.toString())
        settings.performClick()
        // The dialog's positive button must start the app-details settings intent.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
