/*
 * Page time runs from ReportManager.startPageTrack on resume to endPageTrack on pause, both with
 * the page name looked up again on each call.
 */
package com.velnofen.torvarel.common.report

import android.app.Application
import android.content.Context
import android.view.View
import com.velnofen.torvarel.common.WorkModule
import report.core.ReportManager

/**
 * Stands in the module list for a WorkModule: everything goes to the module, and showing or leaving
 * its tab starts or ends the page of its name (ReportManager.pageNames).
 */
class ReportModuleProxy(val module: WorkModule) : WorkModule() {

    /**
     * Looked up on every read; a module name missing from pageNames yields "" and that is what
     * gets tracked.
     */
    private val pageId: String
        get() = ReportManager.pageNames[module.name] ?: ""

    override fun getTitleColor(): Int = module.titleColor

    override fun getIndex(): Int = module.index

    override fun getIcon(): Int = module.icon

    override fun getName(): String = module.name

    override fun createModuleView(context: Context): View = module.createView(context)

    override fun getModuleView(): View? = module.moduleView

    override fun getApp(): Application? = module.app

    override fun isCreated(): Boolean = module.isCreated

    override fun initModule() {
        module.initModule()
    }

    override fun onResume() {
        // Each lifecycle call runs the proxy's own super first, then the wrapped module, then
        // tracking, so the page starts only once the module has resumed.
        super.onResume()
        module.onResume()
        ReportManager.startPageTrack(pageId, false)
    }

    override fun onPause() {
        super.onPause()
        module.onPause()
        ReportManager.endPageTrack(pageId, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        module.onDestroy()
    }
}
