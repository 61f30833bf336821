/*
 * Registers ActivityLifecycleReporter when the module is created, so only activities started after
 * that point are reported.
 */
package report.core

import com.renrolin.module.Module
import report.core.lifecycle.ActivityLifecycleReporter

/**
 * 上报模块: page, exposure and dialog reporting follow every activity's lifecycle.
 */
class ReportModule : Module() {

    override fun onCreate() {
        super.onCreate()
        app.registerActivityLifecycleCallbacks(ActivityLifecycleReporter)
    }
}
