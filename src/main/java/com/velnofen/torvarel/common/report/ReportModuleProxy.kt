package com.velnofen.torvarel.common.report

import android.content.Context
import android.view.View
import com.velnofen.torvarel.common.WorkModule
import report.core.ReportManager

/**
 * Takes a tab module's place in the module list: passes every call on to it, and while the tab is
 * resumed tracks it as a page, under the page id registered for the module's name.
 */
class ReportModuleProxy(private val module: WorkModule) : WorkModule() {

    init {
        app = module.app
        parameter = module.parameter
        created = module.created
    }

    private val pageId: String
        get() = ReportManager.pageNames[module.name] ?: ""

    override fun getTitleColor(): Int = module.titleColor

    override fun getIndex(): Int = module.index

    override fun getIcon(): Int = module.icon

    override fun getName(): String = module.name

    override fun createModuleView(context: Context): View = module.createView(context)

    override fun onCreate() = module.create(app)

    override fun initModule() = module.initModule()

    override fun attachBaseContext(base: Context?) = module.attachBaseContext(base)

    override fun onResume() {
        super.onResume()
        module.onResume()
        ReportManager.startPageTrack(pageId, false)
    }

    override fun onPause() {
        ReportManager.endPageTrack(pageId, false)
        module.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        module.onDestroy()
        super.onDestroy()
    }
}
