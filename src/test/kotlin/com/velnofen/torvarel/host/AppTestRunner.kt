/*
 * Boots App fresh for every test by wiping the static state a previous test's App left in the
 * shared sandbox. beforeTest loads FreshProcess through the sandbox's class loader and calls its
 * reset by reflection, so the copies of the statics that the sandboxed app sees are the ones
 * cleared. Reset runs before Robolectric's own beforeTest, which creates the next App.
 */
package com.velnofen.torvarel.host

import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper
import com.velnofen.torvarel.user.format.FormatDataBase
import com.velnofen.torvarel.user.format.FormatDataHelper
import org.greenrobot.eventbus.EventBus
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import report.core.ReportManager
import java.lang.reflect.Method

/**
 * Host side: boots the app the manifest names (`App`, then whatever the test starts), each test in a
 * fresh process as a device would. Robolectric keeps static state between tests in one sandbox, so
 * the process-wide state that `App` builds (the module list, the router, the shared OkHttp client,
 * the format database and its DAO, the modules' report tables, the event bus and its subscribers) is dropped before the next `App` starts.
 * Tests that boot the app: `@RunWith(AppTestRunner::class)` and no `application` in `@Config`.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    /**
     * A sandbox (class loader) of its own, so what App's modules set in statics never reaches the tests
     * on a plain Application: Robolectric keys its sandboxes by this configuration, and the runner
     * itself is taken from outside the sandbox here.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass(AppTestRunner::class.java.name).build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Calling FreshProcess directly would reach the runner's own copies of these classes, not
        // the ones the app uses inside the sandbox.
        sandbox.bootstrappedClass<Any>(FreshProcess::class.java).getMethod("reset").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Loaded inside the sandbox, so every static it touches belongs to the app under test.
     */
    object FreshProcess {
        /**
         * Static, so getMethod("reset").invoke(null) can call it without an instance.
         */
        @JvmStatic
        fun reset() {
            ModuleManager.getInstance().modules.clear()
            // ARouter only tears itself down in debug mode, so debug is switched on first.
            // runCatching keeps a router that was never initialised here from failing the reset.
            ARouter.openDebug()
            runCatching { ARouter.getInstance().destroy() }
            OkHttpClientHelper.client = null
            OkHttpClientHelper.builder = null
            // Clearing EventBus's private defaultInstance makes getDefault() build a new bus,
            // which drops the subscribers of earlier activities.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            ReportManager.run { listOf(activityPages, viewReports, pageNames, activityParams, viewParams, activityViewParams) }.forEach { it.clear() }
            // dropped, not closed: as when a process ends, work that the last test's app left running (the home
            // refresh writing the catalog) may still hold the database, and close() could deadlock with it
            FormatDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            // The helper's DAO is dropped together with the database instance, so neither refers
            // to the previous test's database.
            FormatDataHelper::class.java.getDeclaredField("dataDao").apply { isAccessible = true }.set(null, null)
        }
    }
}
