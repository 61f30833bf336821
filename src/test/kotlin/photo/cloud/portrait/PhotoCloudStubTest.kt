package photo.cloud.portrait

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import app.account.info.CosImageUploader
import app.beauty.makeup.FacePrettyApi
import app.sdk.KvStore
import app.sts2.StsHelper
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.startCloudStubServer
import com.velnofen.torvarel.user.cos.sts.STS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The editor's cloud steps against the stub server: P4 cut-out (Tencent STS, COS upload, signed
 * header, image call), P5 auto beauty (signed header, image call) and the STS cache rule, with the
 * network set up by the app (App).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCloudStubTest {
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startCloudStubServer()
    }

    @After
    fun tearDown() = stub.stop()

    /** A light picture with a dark figure in the middle, as a JPEG file. */
    private fun portraitFile(): String {
        val bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.rgb(235, 240, 245))
        val paint = android.graphics.Paint().apply { color = Color.rgb(60, 40, 30) }
        canvas.drawRect(120f, 100f, 280f, 500f, paint)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.jpg")
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    /** Runs the main looper until done() or 30 s. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun cutOutUploadsToCosAndSavesTheTrimmedPortrait() {
        val states = ArrayList<CosImageUploader.UploadState>()
        var compressed: String? = null
        var result: String? = null
        var error: String? = null
        PortraitUploader.uploadPortrait(portraitFile(), { compressed = it }, { result = it }, { error = it }, { states.add(it) })
        waitFor { result != null || error != null }
        assertNull(error)
        assertNotNull(compressed)
        assertEquals(listOf(CosImageUploader.UploadState.STS, CosImageUploader.UploadState.UPLOAD, CosImageUploader.UploadState.SPLIT), states)
        // the editor lays the cut-out over the picture, so it keeps the picture's size
        val cut = BitmapFactory.decodeFile(result)
        assertEquals(400, cut.width)
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)))
        assertEquals(255, Color.alpha(cut.getPixel(200, 300)))
    }

    @Test
    fun cutOutOfATooSmallPictureFailsBeforeAnyUpload() {
        val bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "small.png")
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var error: String? = null
        PortraitUploader.uploadPortrait(file.absolutePath, {}, {}, { error = it }, {})
        waitFor { error != null }
        assertEquals("所选图片边长小于100px,请重新选择", error)
    }

    @Test
    fun autoBeautyReturnsTheServicesPicture() {
        var result: String? = null
        var error: String? = null
        FacePrettyApi.beautifyImage(portraitFile(), { result = it }, { error = it })
        waitFor { result != null || error != null }
        assertNull(error)
        val out = BitmapFactory.decodeFile(result)
        assertEquals(400, out.width)
    }

    @Test
    fun tencentCredentialsAreReusedWithinTheirLifetimeAndFetchedAgainAfter() {
        val cached = STS().apply {
            startTime = System.currentTimeMillis() / 1000 - 60
            credentials = STS.Credentials().apply { sessionToken = "cached"; tmpSecretId = "id"; tmpSecretKey = "key" }
        }
        KvStore.putValue(StsHelper.STS_KEY, cached)
        var got: STS? = null
        StsHelper.requestSts({ got = it }, {})
        assertEquals("cached", got!!.credentials!!.sessionToken)
        assertFalse(StsHelper.isStsReady())

        cached.startTime -= StsHelper.validSeconds
        KvStore.putValue(StsHelper.STS_KEY, cached)
        got = null
        StsHelper.requestSts({ got = it }, {})
        waitFor { got != null }
        assertTrue(got!!.credentials!!.sessionToken!!.startsWith("cos-"))
        assertTrue(StsHelper.isStsReady())
    }
}
