/*
 * Turns activity resume and pause into page start and end calls by looking up the activity's
 * simple class name in ReportManager.activityPages.
 */
package report.core.lifecycle

import android.app.Activity
import report.core.ReportManager

/**
 * Activity 页面统计
 */
object ActivityPageTracker {

    fun pausePageTracking(activity: Activity) {
        // Lookup is by simple name only, so an unregistered activity is ignored, and two
        // activities with the same simple name share one page id.
        val activityName: String = ReportManager.getSimpleClassName(activity);
        if (ReportManager.activityPages.containsKey(activityName)) {
            ReportManager.activityPages[activityName]?.let { ReportManager.endPageTrack(it, true) };
        }
    }

    fun resumePageTracking(activity: Activity) {
        val activityName: String = ReportManager.getSimpleClassName(activity)
        if (ReportManager.activityPages.containsKey(activityName)) {
            ReportManager.activityPages[activityName]?.let { ReportManager.startPageTrack(it, true) }
        }
    }
}
