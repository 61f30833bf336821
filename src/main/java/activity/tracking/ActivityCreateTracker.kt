package activity.tracking

import android.app.Activity
import android.view.View
import report.core.ReportManager

/**
 * Activity 曝光统计: after a listed activity is created and laid out, each of its listed views that
 * is visible is reported as shown.
 */
object ActivityCreateTracker {

    fun track(activity: Activity) {
        val items = ReportManager.activityViewParams[ReportManager.getSimpleClassName(activity)] ?: return
        activity.window.decorView.post {
            items.forEach { item ->
                if (activity.findViewById<View>(item.viewId)?.visibility == View.VISIBLE) {
                    ReportManager.reportShow(item.actid, item.subactid)
                }
            }
        }
    }
}
