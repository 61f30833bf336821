/*
 * Checks three things: View.setOnThrottledClick with the clickTime it keeps on each view,
 * checkable views letting every click through, and PermissionCheckBox's own lastClickTime window.
 */
package app.sdk

import android.view.View
import android.widget.CheckBox
import com.velnofen.torvarel.requestpermission.PermissionCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The 800 ms click throttle of app/sdk/ViewKt.kt and the views that use it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClickThrottleTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun throttledClickDropsClicksWithin800msOfTheLastAcceptedOne() {
        val view = View(context)
        var clicks = 0
        // setOnThrottledClick wraps the lambda so that only accepted clicks reach it.
        view.setOnThrottledClick { clicks++ }

        view.performClick()
        assertEquals(1, clicks)
        view.performClick()                                   // at once: dropped
        assertEquals(1, clicks)

        // Moving clickTime back imitates time passing without the test having to sleep.
        view.clickTime = System.currentTimeMillis() - 700     // 700 ms ago: still dropped
        view.performClick()
        assertEquals(1, clicks)

        view.clickTime = System.currentTimeMillis() - 900     // 900 ms ago: accepted
        view.performClick()
        assertEquals(2, clicks)
        assertTrue(System.currentTimeMillis() - view.clickTime < 800)  // and the time restarts
    }

    @Test
    fun checkableViewsAreNeverThrottled() {
        val box = CheckBox(context)
        var clicks = 0
        box.setOnThrottledClick { clicks++ }
        // Two clicks in a row both count, so for a CheckBox the throttle lets every click through.
        box.performClick()
        box.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun permissionCheckBoxTogglesOnlyOncePer800ms() {
        // PermissionCheckBox keeps its own lastClickTime, separate from View.clickTime.
        val box = PermissionCheckBox(context)
        assertTrue(box.isSelected)                 // starts ticked
        box.performClick()
        assertFalse(box.isSelected)
        box.performClick()                         // a double tap does not tick it again
        assertFalse(box.isSelected)
        // 801 ms is just past the window, so this click ticks the box again.
        box.lastClickTime = System.currentTimeMillis() - 801
        box.performClick()
        assertTrue(box.isSelected)
    }
}
