/*
 * Holds activity-name-to-title pairs and one page model for the "mine" tab and hands both to
 * ReportManager on register().
 */
package app.mine.about

import android.util.ArrayMap
import module.page.XMModulePageParams as ModulePageParams
import report.core.ReportManager

public object MineConfig {

    /**
     * Key is the activity class name, value is its reported page title.
     */
    val activityTitles = ArrayMap<String, String>()

    init {
        activityTitles.put("AboutActivity", "AboutUs")
        activityTitles.put("DeleteAccountActivity", "AccountCancel")


    }

    val meTab = ModulePageParams("我的", "Me")


    public fun register() {
        ReportManager.addActivityPages(activityTitles)
        ReportManager.addPageModel(meTab)
    }

}
