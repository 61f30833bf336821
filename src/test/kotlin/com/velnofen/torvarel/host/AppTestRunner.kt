package com.velnofen.torvarel.host

import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.module.ModuleManager
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Host side: boots the app the manifest names (`App`, then whatever the test starts), each test in a
 * fresh process as a device would. Robolectric keeps static state between tests in one sandbox, so
 * the process-wide state that `App` builds (the module list, the router) is dropped before the next
 * `App` starts. Tests that boot the app: `@RunWith(AppTestRunner::class)` and no `application` in `@Config`.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(FreshProcess::class.java).getMethod("reset").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    object FreshProcess {
        @JvmStatic
        fun reset() {
            ModuleManager.getInstance().modules.clear()
            ARouter.openDebug()
            runCatching { ARouter.getInstance().destroy() }
        }
    }
}
