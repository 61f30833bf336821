/*
 * Drives the photo export screen, the album tab and the print-sheet layout through the running app
 * under Robolectric, with a stub server started before each test and stopped, after a logout, once
 * it ends. Test pictures are small red PNGs that photo() writes under the app's files directory.
 * Album entries are seeded through AlbumStore with an EditInfo from editInfo(), so the assertions
 * can compare stored paths against files on disk. Screens are reached the way the app reaches
 * them: an ARouter route leaves a started intent on the application, and Robolectric builds the
 * activity from that intent. The shared format oneInch travels as Gson JSON in the formatData
 * extra.
 */
package com.velnofen.torvarel.photo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.photo.album.storage.AlbumStore
import app.sdk.KvStore
import app.sdk.setClickTime
import com.velnofen.torvarel.user.login.LoginActivity
import app.user.login.LoginHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renrolin.imageload.ImageViewX
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.MainActivity
import com.velnofen.torvarel.common.network.UrlAdapter
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.order.create.export.OrderCreateActivity
import com.velnofen.torvarel.order.create.print.OrderCreatePrintActivity
import com.velnofen.torvarel.photo.album.AlbumBean
import com.velnofen.torvarel.photo.album.AlbumView
import com.velnofen.torvarel.photo.album.BeautyInfo
import com.velnofen.torvarel.photo.album.DressInfo
import com.velnofen.torvarel.photo.album.EditInfo
import com.velnofen.torvarel.photo.album.EffectInfo
import com.velnofen.torvarel.photo.album.MakeupInfo
import com.velnofen.torvarel.photo.album.MergeInfo
import com.velnofen.torvarel.photo.album.Operate
import com.velnofen.torvarel.photo.album.PicInfo
import com.velnofen.torvarel.photo.edit.PicEditeActivity
import com.velnofen.torvarel.photo.export.PhotoExportActivity
import com.velnofen.torvarel.user.User
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataBase
import com.velnofen.torvarel.user.format.FormatDataHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import app.activity.QqLauncher
import app.order.CertPhotoLayout
import com.velnofen.torvarel.user.format.CertFormat
import android.graphics.BitmapFactory
import stubserver.StubServer
import java.io.File
import java.time.Duration

/** Row 1 of the shipped format database, as the export and album tests hand it on. */
internal val oneInch = FormatData(code = 1, name = "一寸照", printingSize = "25x35", normalSize = "295x413",
    highSize = "590x826", category = "常规尺寸", colors = "color_all", defaultColor = "color_white", status = 1)

/** The export screen and the album tab on the real App, its modules and routes. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumExportJobsTest {
    // The Robolectric application, fetched again before each test; it is the context for routing
    // and file paths, and its shadow holds the started intents.
    private lateinit var app: Application
    // Started anew for each test in setUp and stopped in tearDown.
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStubServer()
        app = RuntimeEnvironment.getApplication()
    }

    // Logs out before stopping the stub, so a user signed in by one test, as the export test does,
    // is not left signed in for the next.
    @After
    fun tearDown() {
        LoginHelper.logout()
        stub.stop()
    }

    // Writes a 59x83 PNG filled with red to filesDir/image/<name>, creating the image directory
    // first if it is missing, and returns that file. Using the same name again overwrites the
    // file. The quality of 100 has no effect, because PNG is lossless.
    private fun photo(name: String): File = File(app.filesDir, "image/$name").apply {
        parentFile!!.mkdirs()
        outputStream().use {
            Bitmap.createBitmap(59, 83, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    // Builds the saved editor state for picPath: nine Operate values in the pattern of a 3x3
    // identity matrix, a white background, MergeInfo(5, 10), and defaults for beauty, makeup and
    // dress.
    private fun editInfo(picPath: String) = EditInfo(
        PicInfo(picPath, false, Operate(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f),
            EffectInfo("color_white", MergeInfo(5, 10), BeautyInfo(), MakeupInfo())),
        DressInfo())

    // Collects views of the given type, depth first and in child order. When root itself matches,
    // only root is returned and its children are not searched. A view that neither matches nor is
    // a ViewGroup gives an empty list. For example, a TextView inside a LinearLayout under the
    // decor view comes back as a one-item list.
    private fun <T : View> views(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList()

    // Checks that the print entrance needs no login, while the electronic order sends a guest to
    // login and a signed-in user to the order screen.
    @Test
    fun exportScreenShowsThePictureThenGoesToPrintOrToTheOrderAfterLogin() {
        val pic = photo("export.png")
        val format = Gson().toJson(oneInch)
        // Routing with the application as context records the intent on the application, and the
        // next line reads that intent back to build the activity.
        ARouter.getInstance().build("/photo/PhotoExportActivity")
            .withString("picPath", pic.absolutePath).withString("formatData", format).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PhotoExportActivity::class.java, intent).setup().get()
        // Runs the work posted to the main looper, such as view setup, before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle()

        val exportView = activity.findViewById(R.id.export_view) as View
        assertEquals(Uri.fromFile(pic).toString(), exportView.findViewById<ImageViewX>(R.id.iv_pic).getImageUri())
        assertEquals(View.VISIBLE, exportView.findViewById<View>(R.id.water_mark).visibility)

        // print: no switch from the update polling yet, so the entrance shows; no login asked
        val print = activity.findViewById(R.id.iv_print) as TextView
        assertEquals(View.VISIBLE, print.visibility)
        print.performClick()
        val toPrint = shadowOf(app).nextStartedActivity
        assertEquals(OrderCreatePrintActivity::class.java.name, toPrint.component!!.className)
        // The format handed to print carries the route's picPath in imgUrl, not the value from
        // oneInch.
        assertEquals(pic.absolutePath, Gson().fromJson(toPrint.getStringExtra("formatData"), FormatData::class.java).imgUrl)

        // the electronic photo order needs a signed-in user
        val export = activity.findViewById(R.id.lay_export) as View
        export.performClick()
        // Without a user, the click starts LoginActivity instead of the order screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        LoginHelper.setCurrentUser(User(id = 7, token = "t7", account = "13800000007"))
        // Drops any intents still queued, so the next read is the one that the second click
        // starts.
        shadowOf(app).clearNextStartedActivities()
        // Resets the view's recorded click time to 0 before the second click, which follows the
        // first at once.
        export.setClickTime(0)
        export.performClick()
        val toOrder = shadowOf(app).nextStartedActivity
        assertEquals(OrderCreateActivity::class.java.name, toOrder.component!!.className)
        val ordered = Gson().fromJson(toOrder.getStringExtra("formatData"), FormatData::class.java)
        assertEquals(pic.absolutePath, ordered.imgUrl)
        // The rest of the format, such as its name, reaches the order unchanged.
        assertEquals("一寸照", ordered.name)
    }

    // Seeds two entries, deletes the newest through the confirmation dialog, then reopens the
    // remaining entry in the editor.
    @Test
    fun albumTabListsDeletesAndReopensAPhotoInTheEditor() {
        val format = Gson().toJson(oneInch)
        val first = listOf(photo("a_ori.png"), photo("a_split.png"), photo("a_effect.png"))
        val second = listOf(photo("b_ori.png"), photo("b_split.png"), photo("b_effect.png"))
        // Arguments in order: original, split, effect, format JSON, edit state. This entry is
        // added first, so it is shown second.
        AlbumStore.addAlbum(first[0].path, first[1].path, first[2].path, format, editInfo(first[0].path))
        // the newest, shown first, has a format with no print size, which does not parse
        val noPrintSize = Gson().toJson(oneInch.copy(printingSize = ""))
        AlbumStore.addAlbum(second[0].path, second[1].path, second[2].path, noPrintSize, editInfo(second[0].path))

        ARouter.getInstance().build("/app/MainActivity").navigation(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Finds the album tab by its label text and clicks the label's parent, the tab item.
        val tab = views(main.window.decorView, TextView::class.java).first { it.text.toString() == "相册" }
        (tab.parent as View).performClick()
        // The album view is not there right after the click, so the test polls until it appears.
        waitUntil("the album") { views(main.window.decorView, AlbumView::class.java).isNotEmpty() }
        val album = views(main.window.decorView, AlbumView::class.java).single()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.fill_view).visibility)
        assertEquals("1", album.findViewById<TextView>(R.id.tv_cur_index).text.toString())
        // With two entries shown, the index reads "1" and the total reads "/2张".
        assertEquals("/2张", album.findViewById<TextView>(R.id.tv_sum).text.toString())

        // delete the newest (shown first), after the confirmation
        album.findViewById<View>(R.id.delete).performClick()
        // The delete button only opens this dialog; nothing is removed until its positive button
        // is clicked.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("删除", dialog.findViewById<TextView>(R.id.tv_dialog_positive).text.toString())
        dialog.findViewById<View>(R.id.tv_dialog_positive).performClick()
        // Lets the deletion and the refresh posted after the confirmation run.
        shadowOf(Looper.getMainLooper()).idle()
        // All three files of the deleted entry are gone, and the other entry's files are
        // untouched.
        second.forEach { assertFalse(it.path, it.exists()) }
        first.forEach { assertTrue(it.path, it.exists()) }
        assertEquals(listOf(first[1].path), AlbumStore.loadAlbums().map { it.splitPath })
        assertEquals("/1张", album.findViewById<TextView>(R.id.tv_sum).text.toString())

        // re-edit: the format is still online in the format database, the editor gets the saved state
        album.findViewById<View>(R.id.tv_edit).performClick()
        var toEditor: android.content.Intent? = null
        // The intent is captured inside the predicate because nextStartedActivity removes it from
        // the queue, so a second read after the loop would not return it.
        waitUntil("the editor") { shadowOf(app).nextStartedActivity?.also { toEditor = it } != null }
        assertEquals(PicEditeActivity::class.java.name, toEditor!!.component!!.className)
        assertEquals(first[0].path, toEditor!!.getStringExtra("picPath"))
        assertEquals(first[1].path, toEditor!!.getStringExtra("splitPath"))
        // The album opens the editor with from = 1.
        assertEquals(1, toEditor!!.getIntExtra("from", -1))
        assertEquals(first[0].path, Gson().fromJson(toEditor!!.getStringExtra("editInfoStr"), EditInfo::class.java).picInfo.picPath)
        // the editor takes the saved cut-out (no cloud call) and stays open with the saved state
        val editor = Robolectric.buildActivity(PicEditeActivity::class.java, toEditor).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(editor.isFinishing)
        assertTrue(editor.isReady)
        // The editor uses the saved split file instead of making a new cut-out.
        assertEquals(first[1].path, editor.splitPath)
    }

    // Lays out the print sheet for a downloaded photo and checks that only a sheet that was
    // actually written is handed to the media scanner.
    @Test
    fun printSheetOfADownloadGoesToTheGallery() {
        // as the order download does with a finished photo: the sheet beside it, then the gallery scan
        val downloaded = photo("一寸照_25x35_295x413.png")
        val dir = QqLauncher.getDownloadDir()
        // The file name begins with a slash and is joined to the download directory, so the sheet
        // ends up at dir/一寸照_25x35_排版.png.
        CertPhotoLayout.savePhotoLayout(app, downloaded.path, dir.absolutePath, "/一寸照_25x35_排版.png",
            CertFormat.parse(oneInch)!!.typSetting)
        val sheet = File(dir, "一寸照_25x35_排版.png")
        // The sheet's pixel width equals the layout's bgWidth.
        assertEquals(CertFormat.parse(oneInch)!!.typSetting!!.bgWidth, BitmapFactory.decodeFile(sheet.path).width)
        // Exactly one path was scanned: the sheet, not the downloaded photo.
        assertEquals(setOf(sheet.absolutePath), ShadowMediaScannerConnection.getSavedPaths().map { File(it).absolutePath }.toSet())

        // a format with no grid makes no sheet, and nothing is handed to the gallery
        CertPhotoLayout.savePhotoLayout(app, downloaded.path, dir.absolutePath, "/none.png",
            CertFormat.TypeSetting(1800, 1200, 100f, 100f, 30f, -1, -1, true))
        assertFalse(File(dir, "none.png").exists())
        // The scanned-path list accumulates over the test, so a count that stays at 1 means this
        // call added nothing.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size)
    }

    // Checks that entries load newest first and that an entry whose original photo is missing is
    // dropped.
    @Test
    fun albumKeepsNewestFirstAndDropsEntriesWhosePhotoIsGone() {
        val format = Gson().toJson(oneInch)
        val kept = photo("kept.png")
        val gone = photo("gone.png")
        // The split paths are not real files and the effect path is empty, yet the kept entry
        // still loads, so only the original photo's presence decides what is dropped.
        AlbumStore.addAlbum(kept.path, "k_split", "", format, editInfo(kept.path))
        AlbumStore.addAlbum(gone.path, "g_split", "", format, editInfo(gone.path))
        // The last entry added comes back first.
        assertEquals(listOf(gone.path, kept.path), AlbumStore.loadAlbums().map { it.oriPhotoPath })

        gone.delete()
        // Once its original is deleted, the entry is left out of the result.
        assertEquals(listOf(kept.path), AlbumStore.loadAlbums().map { it.oriPhotoPath })
        // the dropped entry is gone from the store too
        assertEquals(1, KvStore.getStringList("album_key").size)
    }

    @Test
    fun albumEntriesSavedBeforeEditInfoStillLoad() {
        val ori = photo("old.png")
        // Stores raw JSON under album_key with no editInfo field, a format of "{}" and a date of
        // 5.
        KvStore.putStringList("album_key", arrayListOf(
            """{"oriPhotoPath":"${ori.path}","splitPath":"s.png","format":"{}","date":5}"""))
        // single() also fails the test if the entry was dropped or duplicated.
        val bean: AlbumBean = AlbumStore.loadAlbums().single()
        assertEquals(ori.path, bean.oriPhotoPath)
        assertEquals("s.png", bean.splitPath)
    }
}
