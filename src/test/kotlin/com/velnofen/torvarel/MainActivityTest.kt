/*
 * Launches the app to its main screen with launchToMain and checks the tab bar. It covers the tabs
 * built from the modules, what main_content shows after each click, a tab chosen through the
 * intent with an unknown index refused, the page events sent on a switch, and exit on a second
 * back press. Each test has its own stub server.
 */
package com.velnofen.torvarel

import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velnofen.torvarel.home.HomeView
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.launchToMain
import com.velnofen.torvarel.host.showTab
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.mine.MineView
import com.velnofen.torvarel.order.OrderView
import com.velnofen.torvarel.photo.album.AlbumView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import stats.sdk.PageStats
import stubserver.StubServer

/** The main screen's tabs built from the app's modules, tab switching, a tab passed in an intent, double back. */
@RunWith(AppTestRunner::class)
class MainActivityTest {

    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStubServer()
    }

    @After
    fun tearDown() = stub.stop()

    /**
     * Takes the current tab's view to be child 0 of main_content.
     */
    private fun MainActivity.shown(): View = (findViewById(R.id.main_content) as ViewGroup).getChildAt(0)

    private fun toastText(): String? {
        // A toast may carry a custom view. The first TextView found depth-first is used, and if
        // there is none, the toast's plain text is used.
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
            else -> null
        }
        return ShadowToast.getLatestToast()?.let { text(it.view) ?: ShadowToast.getTextOfLatestToast() }
    }

    @Test
    fun tabsFollowTheModulesIndexOrderWithTheShootButtonInTheMiddle() {
        val main = launchToMain().get()
        val bar = (main.findViewById(R.id.main_nav_bar) as ViewGroup)
        assertEquals(5, bar.childCount)
        assertTrue(bar.getChildAt(2) is ImageView)
        assertTrue(main.shown() is HomeView)
        // Bar children 0, 1, 3 and 4 are the tabs and child 2 is the shoot button, so tab index i
        // here maps to views[i].
        val tabs = listOf(0, 1, 3, 4).map(bar::getChildAt)
        val views = listOf(HomeView::class.java, AlbumView::class.java, OrderView::class.java, MineView::class.java)
        // The order 3, 1, 2, 0 changes tab at every step, and after each click exactly one tab is
        // selected.
        for (i in listOf(3, 1, 2, 0)) {
            tabs[i].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(views[i].name, views[i].isInstance(main.shown()))
            assertEquals(listOf(i), tabs.indices.filter { tabs[it].isSelected })
        }
    }

    @Test
    fun tabPassedInTheIntentIsShownAndAnUnknownOneIsRefused() {
        val controller = launchToMain()
        assertTrue(controller.showTab(2).shown() is OrderView)
        // Index 7 has no tab, so OrderView stays shown and a toast refuses the request.
        assertTrue(controller.showTab(7).shown() is OrderView)
        assertEquals("不支持跳转", toastText())
    }

    @Test
    fun tabPagesReachTheAnalyticsServiceThroughTheAppsReportSetup() {
        val controller = launchToMain()
        // Cleared so that only this switch's events count: leaving Home ends its page and opening
        // Me starts one.
        PageStats.events.clear()
        controller.showTab(3)
        assertTrue(PageStats.events.toString(), PageStats.events.containsAll(listOf("endFragmentPage:Homepage", "startFragmentPage:Me")))
    }

    @Test
    fun doubleBackExits() {
        val main = launchToMain().get()
        main.onBackPressed()
        assertEquals("再按一次退出", toastText())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // The kill is polled for up to 100 × 20 ms, about two seconds, since it may not have
        // happened by the time onBackPressed returns.
        repeat(100) { if (!ShadowProcess.wasKilled(Process.myPid())) Thread.sleep(20) }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
