/*
 * Loads a 40 × 30 PNG from the cache directory into an ImageViewX attached to a real activity and
 * waits for its listener. It then checks the reported size, the hierarchy's image and the uri the
 * view keeps.
 */
package com.renrolin.imageload

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewXTest {

    @After
    fun tearDown() = Fresco.shutDown()

    @Test
    fun loadsALocalFileThroughFrescoAndReportsItsSize() {
        val app = RuntimeEnvironment.getApplication()
        ImageX.initialize(app)
        val file = File(app.cacheDir, "cover.png")
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ImageViewX(activity)
        var size: Pair<Int, Int>? = null
        var failure: Throwable? = null
        view.listener(object : OnImageLoadedListener {
            override fun onImageSet(width: Int, height: Int) { size = width to height }
            override fun onImageFail(e: Throwable) { failure = e }
        })
        activity.setContentView(view)
        view.loadFile(file)

        // Polls for up to 5 seconds, idling the main looper every 20 ms so that work posted to it
        // runs; whichever listener call comes first ends the wait.
        val deadline = System.currentTimeMillis() + 5000
        while (size == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(null, failure)
        assertEquals(40 to 30, size)
        assertTrue(view.hierarchy.hasImage())
        // The view keeps the file's uri in the form Uri.fromFile gives.
        assertEquals(android.net.Uri.fromFile(file).toString(), view.getImageUri())
    }
}
