/*
 * Wraps every WorkModule in the module manager's main module list with a ReportModuleProxy. Each
 * proxy is written back at the same index, so the list keeps its size and module order.
 */
package com.velnofen.torvarel.common.report

import com.renrolin.module.ModuleManager
import com.velnofen.torvarel.common.WorkModule
import report.core.init.ReportInitializer

object XMModuleReport : ReportInitializer {

    override fun initReport() {
        val modules = ModuleManager.getInstance().mainModules
        for (i in modules.indices.reversed()) {
            val module = modules[i]
            if (module is WorkModule) {
                modules[i] = ReportModuleProxy(module)
            }
        }
    }
}
