/*
 * Follows the chain of started activities. Each intent is built into its activity, idled briefly
 * and drawn to a PNG, then idled longer, and the next started intent drives the next round. The
 * loop ends when nothing new has been started or after five screens. The stub server is stopped in
 * finally even if a screen throws.
 */
package com.velnofen.torvarel

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.common.network.UrlAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Robolectric is the host: it boots the
 * Application and the launcher activity that the manifest names, the stub server stands in for the
 * app's server, and the app's own flow runs (the splash timer on the main looper, then its routing).
 * Each screen reached is saved as a PNG under target/screens/. It stops at a screen that waits for
 * the user. Not picked by the default test run (not a *Test class).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start(0)
        try {
            val app = RuntimeEnvironment.getApplication()
            // Both URL settings point at the stub before any activity starts. The native one gets
            // a trailing slash and the polling one does not.
            SettingManager.save(UrlAdapter.SETTING_PREFIX + "native", server.baseUrl() + "/")
            SettingManager.save(UrlAdapter.SETTING_PREFIX + "polling", server.baseUrl())
            // Previous output is deleted so the directory holds only this run's screens.
            val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screens = 0
            // The cap of five ends the loop even if screens keep starting one another.
            while (intent != null && screens < 5) {
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // Half a second of looper time lets the first layout and posted work finish before
                // the capture.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // Screen 1 of class X is saved as 01-X.png, so the files sort in the order the
                // screens were reached.
                val file = File(dir, "%02d-%s.png".format(++screens, type.simpleName))
                save(activity.window.decorView, file)
                println("screen $screens: ${type.name} -> $file")
                // Five seconds of looper time lets timers such as the splash fire and start the
                // next activity, which is then read from the app's shadow.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                intent = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.stop()
        }
    }

    private fun save(root: View, file: File) {
        val metrics = root.resources.displayMetrics
        // A decor view that was never laid out has zero size and Bitmap.createBitmap rejects zero
        // dimensions, so the view is first measured and laid out at the screen size.
        if (root.width == 0 || root.height == 0) {
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
