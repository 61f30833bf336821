/*
 * Opens the photo guide through its route with a one-inch format that lists two background
 * colours. The test checks the sizes shown, the colour rows and the album path. Once both storage
 * permissions are granted, the album button first shows a tip dialog. The tip's positive button
 * then starts the system picker for a result, aimed at external images.
 */
package com.velnofen.torvarel.photo.guide

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.user.format.FormatData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The guide opened by its route shows the format; the album goes through the tip to the picker. */
@RunWith(AppTestRunner::class)
class PhotoGuideActivityTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    private fun openGuide(): PhotoGuideActivity {
        // colors holds two entries, and the background list below must show exactly two children.
        val format = FormatData(code = 1, name = "一寸", printingSize = "25x35", normalSize = "295x413",
            highSize = "590x826", category = "1", colors = "color_red,color_blue", defaultColor = "color_white", status = 1)
        ARouter.getInstance().build("/photo/PhotoGuideActivity").withString("formatData", Gson().toJson(format)).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PhotoGuideActivity::class.java, intent).setup().get()
        // Idled so that work posted during setup has run before any view is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheFormatAndPicksFromTheAlbumAfterTheTip() {
        val activity = openGuide()
        // normalSize is shown with a px suffix and printingSize with mm.
        assertEquals("295x413px", (activity.findViewById(R.id.tv_piexl_value) as TextView).text.toString())
        assertEquals("25x35mm", (activity.findViewById(R.id.tv_print_value) as TextView).text.toString())
        assertEquals(2, (activity.findViewById(R.id.list_background) as LinearLayout).childCount)

        // Both are granted before the tap, so no permission request stands between the tap and the
        // tip.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById(R.id.iv_from_album).performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        tip.findViewById<android.view.View>(R.id.tv_dialog_positive).performClick()
        // nextStartedActivityForResult pops the recorded start; no picker is actually run.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.data)
    }
}
