/*
 * Forwards dialog events to ReportManager. For a dialog name, each params entry stored under it in
 * ReportManager.activityParams whose activityName equals the name set by setCurrentActivity
 * triggers sendReport with its actid, subactid and type.
 */
package dialog.event

import android.app.Activity
import report.core.ReportManager

object DialogEventManager {

    var currentActivityName = ""

    fun dispatchDialogEvent(dialogName: String) {
        if (ReportManager.activityParams.containsKey(dialogName)) {
            ReportManager.activityParams[dialogName]?.forEach { params ->
                if (params.activityName == currentActivityName) ReportManager.sendReport(
                    params.actid,
                    params.subactid,
                    params.type
                )
            }
        }
    }

    fun clearCurrentActivity(activity: Activity) {
        // Resets the name to empty so that only entries with an empty activityName could match.
        currentActivityName = ""
    }

    fun setCurrentActivity(activity: Activity) {
        currentActivityName = ReportManager.getSimpleClassName(activity)
    }
}
