/*
 * Builds reporting metadata for the home search screen: a list of view ids paired with labels,
 * keyed by activity name, plus one page model. register() passes both to ReportManager.
 */
package app.home.search

import android.util.ArrayMap
import com.velnofen.torvarel.home.R
import exposure.tracking.XMPageParams as ExposureParams
import module.page.XMModulePageParams as ModulePageParams
import report.core.ReportManager

public object HomeConfig {

    /**
     * The init block below fills this once, when the object is first used, so register() always
     * sees the SearchActivity entry with its two views.
     */
    val activityTabs = ArrayMap<String, ArrayList<ExposureParams>>()
    init {
        val viewList = ArrayList<ExposureParams>()
        viewList.add(ExposureParams(R.id.iv_search_cancel, "Search"))
        viewList.add(ExposureParams(R.id.v_search_list, "More"))
        activityTabs.put("SearchActivity", viewList)
    }

    val homeTab = ModulePageParams("首页", "Homepage")


    fun register() {
        ReportManager.addPageModel(homeTab)
        ReportManager.addViewReports(activityTabs)
    }
}
