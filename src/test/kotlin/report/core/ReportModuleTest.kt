/*
 * Checks, after launchToMain has started the app to its main screen, that dialog events, clicks on
 * registered views and page timing reach StatsReporter or PageStats. setUp starts the stub server
 * and clears the reporter's sent list, so each test sees only its own reports. PageStats events
 * are cleared inside the tests that read them.
 */
package report.core

import android.os.Looper
import android.view.View
import com.velnofen.torvarel.home.search.SearchActivity
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.launchToMain
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.user.login.LoginActivity
import dialog.event.DialogEventManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import report.core.view.ViewClickResolver
import stats.sdk.PageStats
import stats.sdk.StatsReporter
import stubserver.StubServer
import java.time.Duration

/**
 * The report module follows the activities, and the click and dialog reports that the modules
 * register (here the order module's) reach the analytics reporter, in the app as started.
 */
@RunWith(AppTestRunner::class)
class ReportModuleTest {
    /**
     * Started before each test and stopped in tearDown.
     */
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startStubServer()
        StatsReporter.getInstance().sent.clear()
    }

    @After
    fun tearDown() = stub.stop()

    /** The reports of the main screen's payment menu among those the start sent. */
    private fun payMenuReports() = StatsReporter.getInstance().sent.filter { it.extra == "Pay" }

    @Test
    fun dialogShownOnTheResumedActivityIsReported() {
        // With the main screen resumed, one BottomMenu dialog event gives exactly one Pay report,
        // a click under OrderList.
        launchToMain()
        DialogEventManager.dispatchDialogEvent("BottomMenu")
        val entry = payMenuReports().single()
        assertEquals("OrderList", entry.actId)
        assertEquals("click", entry.action)
    }

    @Test
    fun dialogOfAnotherActivityIsNotReported() {
        // Pausing the main screen leaves no resumed activity, so the same event gives no report.
        launchToMain().pause()
        DialogEventManager.dispatchDialogEvent("BottomMenu")
        assertTrue(payMenuReports().isEmpty())
    }

    @Test
    fun registeredActivityAndWatchedViewAreTimedFromResumeToPause() {
        launchToMain()
        // Cleared after the launch, so the main screen's own events do not mix in.
        PageStats.events.clear()
        Robolectric.buildActivity(LoginActivity::class.java).setup().pause()
        assertEquals(listOf("startActivityPage:Login", "endActivityPage:Login"), PageStats.events.filter { it.endsWith(":Login") })

        // the search screen's list, watched from a second after the resume
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // Advances 1100 ms, 100 ms past the one-second delay before the list is watched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        search.pause()
        assertEquals(listOf("startFragmentPage:More", "endFragmentPage:More"), PageStats.events.filter { it.endsWith(":More") })
    }

    @Test
    fun registeredViewClickIsReported() {
        launchToMain()
        // A bare view carrying only the registered id is enough to report the click.
        val view = View(RuntimeEnvironment.getApplication()).apply { id = R.id.lay_gift_nor }
        ViewClickResolver.reportViewClick(view)
        // The click reports the view under actId NotVip with extra Vip.
        assertEquals("Vip", StatsReporter.getInstance().sent.single { it.actId == "NotVip" }.extra)
    }
}
