/*
 * Runs the editor's export in the running app, with the cloud steps answered by a stub server that
 * setUp starts. The test opens the editor by its route and waits until it is ready and shows no
 * loading. It then hands the renderer a GL10 proxy and calls onSurfaceCreated and onSurfaceChanged
 * once, then onDrawFrame after each export() call. A first export with the picture moved aside has
 * to end. A second export has to open the export screen and leave a single album entry in the
 * directory where the frame was saved.
 */
package com.velnofen.torvarel.photo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import app.account.info.CosServiceFactory
import app.photo.album.storage.AlbumStore
import app.photo.oss.OssConfig
import app.photo.oss.OssUploader
import app.sdk.KvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.common.network.UrlAdapter
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.portraitFile
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.startCloudStubServer
import com.velnofen.torvarel.photo.edit.PicEditeActivity
import com.velnofen.torvarel.photo.edit.widget.PhotoEditView
import com.velnofen.torvarel.photo.export.PhotoExportActivity
import com.velnofen.torvarel.user.format.FormatData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy
import java.time.Duration
import javax.microedition.khronos.opengles.GL10

/**
 * Export from the editor on the real App, the cloud steps on the stub. Nothing here runs a GL
 * thread (no surface), so the test draws the renderer's next frame itself, as that thread would.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportFromEditorTest {
    /**
     * The Robolectric application; its shadow yields the editor and export intents.
     */
    private lateinit var app: Application
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        // The cloud stub is started before the editor is routed to, so the editor's cloud steps
        // have something to reach.
        stub = startCloudStubServer()
        app = RuntimeEnvironment.getApplication()
        KvStore.putValue("photo_edit_guide", true)
    }

    @After
    fun tearDown() = stub.stop()

    @Test
    fun exportSavesTheFrameWritesTheAlbumAndOpensTheExportScreen() {
        val format = Gson().toJson(oneInch)
        ARouter.getInstance().build("/photo/PicEditerActivity")
            .withString("picPath", portraitFile()).withString("formatData", format).withInt("from", 0).navigation(app)
        val editor = Robolectric.buildActivity(PicEditeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits up to 60 seconds, because the editor counts as ready only when isReady is true and
        // the loading view is gone.
        waitUntil("the editor to be ready", seconds = 60) { editor.isReady && !editor.isShowLoading }

        // the GL thread's next frame
        val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        val surface = (editor.findViewById(R.id.photo_editor) as PhotoEditView).binding.editor
        // Created and then changed, with the view's size, the order in which a GL thread calls
        // them before it draws.
        surface.contentRender.onSurfaceCreated(gl, null)
        surface.contentRender.onSurfaceChanged(gl, surface.width, surface.height)

        // a picture that can't be copied to the album ends the export, and a later one goes on
        val picture = File(editor.picPath)
        // Moves the picture aside, so copying it into the album fails during this export.
        val away = File(editor.picPath + ".away").also { picture.renameTo(it) }
        editor.export()
        surface.contentRender.onDrawFrame(gl)
        // The failed export has to clear isExporting, or the second export below could not be
        // checked.
        waitUntil("the failed export to end") { !editor.isExporting }
        // Puts the picture back for the export that follows.
        away.renameTo(picture)

        editor.export()
        // export() sets isExporting before any frame is drawn; the frame is drawn only after that.
        assertTrue(editor.isExporting)
        surface.contentRender.onDrawFrame(gl)

        var toExport: android.content.Intent? = null
        // The intent is kept from inside the predicate, because reading nextStartedActivity
        // consumes it.
        waitUntil("the export screen", seconds = 60) { shadowOf(app).nextStartedActivity?.also { toExport = it } != null }
        assertEquals(PhotoExportActivity::class.java.name, toExport!!.component!!.className)
        val frame = toExport!!.getStringExtra("picPath")!!
        // The format JSON reaches the export screen unchanged.
        assertEquals(format, toExport!!.getStringExtra("formatData"))
        // the frame has the format's shape (295x413)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(frame, it) }
        // 295/413 is about 0.714; with a tolerance of 0.02, any ratio from about 0.694 to 0.734
        // passes.
        assertEquals(295f / 413f, bounds.outWidth.toFloat() / bounds.outHeight, 0.02f)

        // the album entry: the frame as its effect, copies of the picture and of the cut-out
        val album = AlbumStore.loadAlbums().single()
        assertEquals(frame, album.effectPath)
        assertEquals(format, album.format)
        // The original and the split were copied to different files.
        assertNotEquals(album.oriPhotoPath, album.splitPath)
        listOf(album.oriPhotoPath, album.splitPath).forEach {
            assertTrue(it, File(it).exists())
            assertEquals(File(frame).parent, File(it).parent)
        }

        // the export screen opens on that frame
        val screen = Robolectric.buildActivity(PhotoExportActivity::class.java, toExport).setup().get()
        // The export screen shows the frame by its file Uri.
        assertEquals(android.net.Uri.fromFile(File(frame)).toString(),
            (screen.findViewById(R.id.iv_pic) as com.renrolin.imageload.ImageViewX).getImageUri())
    }
}
