/*
 * Runs a TitleBarActivity subclass under Robolectric with a plain Application. One test checks
 * that a view added in onCreateMenu comes back through onMenuSelected. The other checks that a
 * result listener registered for a request code runs once and then stops. The ARouter module is
 * created before each test and destroyed after it.
 */
package com.velnofen.torvarel.common

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import app.core.feature.router.RouterModule
import org.robolectric.annotation.Config

/** The title bar screens' base: menus reach onMenuSelected, result listeners fire once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TitleBarActivityTest {

    /**
     * Adds one view to the title bar menu and records every selection, so a test can count them
     * and compare each item's view.
     */
    class HomeMenuActivity : TitleBarActivity() {
        val selected = ArrayList<TitleBarMenuItem?>()
        lateinit var home: ImageView
        override fun onCreateMenu(menu: TitleBarMenu?) {
            home = ImageView(this)
            menu?.add(home)
        }
        override fun onMenuSelected(item: TitleBarMenuItem?) {
            selected.add(item)
        }
    }

    @Before
    fun setUp() {
        RouterModule().create(RuntimeEnvironment.getApplication())   // BaseActivity injects through ARouter
    }

    @After
    fun tearDown() {
        // runCatching keeps a failure in destroy from replacing the test's own outcome.
        runCatching { ARouter.getInstance().destroy() }
    }

    @Test
    fun tappingAMenuViewCallsOnMenuSelectedWithItsItem() {
        val activity = Robolectric.buildActivity(HomeMenuActivity::class.java).setup().get()
        activity.setTitle("订单创建")
        activity.home.performClick()
        assertEquals(1, activity.selected.size)
        // The item passed to onMenuSelected wraps the same view instance that was added to the
        // menu.
        assertSame(activity.home, activity.selected[0]!!.view)
    }

    @Test
    fun aResultListenerRunsOnceForItsRequestCode() {
        val activity = Robolectric.buildActivity(HomeMenuActivity::class.java).setup().get()
        var calls = 0
        activity.addOnActivityResultListener(7, BaseActivity.OnActivityResultListener { _, _, _, _ -> calls++ })
        // A result with a different request code leaves the listener untouched. The first matching
        // result runs it, and the second adds nothing, so the count ends at 1.
        activity.onActivityResult(8, Activity.RESULT_OK, Intent())
        assertEquals(0, calls)
        activity.onActivityResult(7, Activity.RESULT_OK, Intent())
        activity.onActivityResult(7, Activity.RESULT_OK, Intent())
        assertEquals(1, calls)
    }
}
