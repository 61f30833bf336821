package report.core

import android.app.Application
import android.util.ArrayMap
import android.view.View
import app.core.feature.router.RouterModule
import app.order.tracking.OrderConfig
import app.sdk.SdkModule
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import com.velnofen.torvarel.MainActivity
import com.velnofen.torvarel.order.R
import dialog.event.DialogEventManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import report.core.view.ViewClickResolver
import stats.sdk.StatsReporter

/**
 * S19: the report module follows the activities, and the click and dialog reports that the modules
 * register (here the order module's) reach the analytics reporter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportModuleTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ModuleManager.getInstance().modules.clear()
        listOf(ReportModule(), SdkModule(), RouterModule()).forEach {
            ModuleManager.getInstance().registerModule(it)
            it.setParameter(ArrayMap<String, String>().apply { put("DEBUG", "DEBUG") })
            it.create(app)
        }
        ReportManager.activityParams.clear()
        ReportManager.viewParams.clear()
        OrderConfig.register()
        StatsReporter.getInstance().sent.clear()
    }

    @After
    fun tearDown() {
        ModuleManager.getInstance().modules.clear()
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
    }

    @Test
    fun dialogShownOnTheResumedActivityIsReported() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        DialogEventManager.dispatchDialogEvent("BottomMenu")
        val entry = StatsReporter.getInstance().sent.single()
        assertEquals("OrderList", entry.actId)
        assertEquals("Pay", entry.extra)
        assertEquals("click", entry.action)
    }

    @Test
    fun dialogOfAnotherActivityIsNotReported() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause()
        DialogEventManager.dispatchDialogEvent("BottomMenu")
        assertTrue(StatsReporter.getInstance().sent.isEmpty())
    }

    @Test
    fun registeredViewClickIsReported() {
        val view = View(RuntimeEnvironment.getApplication()).apply { id = R.id.lay_gift_nor }
        ViewClickResolver.reportViewClick(view)
        val entry = StatsReporter.getInstance().sent.single()
        assertEquals("NotVip", entry.actId)
        assertEquals("Vip", entry.extra)
    }
}
