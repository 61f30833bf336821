/*
 * Forwards activity lifecycle events to the trackers. Creation goes to ActivityCreateTracker.
 * Resume starts page and exposure tracking and sets the current dialog activity, and pause calls
 * the matching end, stop and clear methods, so each resume is paired with a pause for the same
 * activity. It acts only after it is registered as the application's lifecycle callbacks.
 */
package report.core.lifecycle

import activity.tracking.ActivityCreateTracker
import android.app.Activity
import android.app.Application
import android.os.Bundle
import dialog.event.DialogEventManager
import exposure.tracking.ExposureTracker

object ActivityLifecycleReporter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityCreateTracker.track(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        ActivityPageTracker.resumePageTracking(activity)
        ExposureTracker.startTracking(activity)
        DialogEventManager.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        ActivityPageTracker.pausePageTracking(activity)
        ExposureTracker.stopTracking(activity)
        DialogEventManager.clearCurrentActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
