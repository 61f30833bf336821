/*
 * Each test starts a fresh stub cloud server and stops it afterwards. The first test writes an 80
 * by 80 PNG into the app's cache and hands its path to uploadPortrait. It then turns the main
 * looper until the error callback has fired and compares the message. The second test seeds
 * KvStore with an STS record one minute old, so requestSts must answer from it at once. After
 * startTime is pushed back by validSeconds, requestSts must fetch new credentials from the stub.
 */
package photo.cloud.portrait

import android.graphics.Bitmap
import android.os.Looper
import app.sdk.KvStore
import app.sts2.StsHelper
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.startCloudStubServer
import com.velnofen.torvarel.user.cos.sts.STS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Rules under the editor's cloud steps (the editor's test runs the steps themselves): the cut-out
 * refuses a picture under 100 px before any upload, and the STS cache rule, with the network set up
 * by the app (App).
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

    /** Runs the main looper until done() or 30 s. */
    private fun waitFor(done: () -> Boolean) {
        // On timeout the loop just ends, so a callback that never comes shows up as a failed
        // assertion rather than a hang. idle() is needed because Robolectric runs queued
        // main-looper tasks only when the looper is idled.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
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
    fun tencentCredentialsAreReusedWithinTheirLifetimeAndFetchedAgainAfter() {
        val cached = STS().apply {
            startTime = System.currentTimeMillis() / 1000 - 60
            credentials = STS.Credentials().apply { sessionToken = "cached"; tmpSecretId = "id"; tmpSecretKey = "key" }
        }
        KvStore.putValue(StsHelper.STS_KEY, cached)
        var got: STS? = null
        StsHelper.requestSts({ got = it }, {})
        // There is no waitFor here: the cached credentials must reach the callback before
        // requestSts returns, and isStsReady must stay false for an answer from the cache.
        assertEquals("cached", got!!.credentials!!.sessionToken)
        assertFalse(StsHelper.isStsReady())

        cached.startTime -= StsHelper.validSeconds
        KvStore.putValue(StsHelper.STS_KEY, cached)
        got = null
        StsHelper.requestSts({ got = it }, {})
        waitFor { got != null }
        // The stub server's tokens start with "cos-", which tells a fresh fetch apart from the
        // "cached" record.
        assertTrue(got!!.credentials!!.sessionToken!!.startsWith("cos-"))
        assertTrue(StsHelper.isStsReady())
    }
}
