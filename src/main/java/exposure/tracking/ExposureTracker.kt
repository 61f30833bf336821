/*
 * Reports when a watched view in the current activity's content view is shown and when it stops
 * being shown, as page start and end calls to ReportManager. startTracking records the activity
 * and, one second later, registerLayoutListener starts tracking each watched view that is visible
 * and attaches a global layout listener. Each layout pass calls scheduleCheck, which holds back
 * further calls through pending and runs checkExposure one second later. stopTracking removes the
 * listener, ends any open page and clears the shared state.
 */
package exposure.tracking

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import report.core.ReportManager

@SuppressLint("StaticFieldLeak")
object ExposureTracker {

    var tracking = false

    /**
     * Set while a check is queued. Later layout passes are ignored until checkExposure clears it.
     */
    var pending = false
    var currentActivity: Activity? = null

    var currentPageId: String? = null
    var targetViewId: Int = -1
    /**
     * Visibility recorded for targetViewId. GONE marks the page as already ended, so checkExposure
     * skips the end step.
     */
    var visibilityState = -1

    fun scheduleCheck() {
        if (pending) return
        pending = true

        val rootView = currentActivity?.window?.decorView?.findViewById(android.R.id.content) as ViewGroup? ?: return
        rootView.postDelayed({
            checkExposure(rootView)
        }, 1000L)
    }

    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayout()
    }

    private fun checkExposure(rootView: ViewGroup?) {
        if (!tracking) {
            pending = false
            return
        }

        // Only a page that is still open is compared. For example, a recorded VISIBLE and a view
        // that is now INVISIBLE, or not found and so null, ends the page.
        if (!currentPageId.isNullOrEmpty() && targetViewId > 0 && visibilityState != View.GONE) {
            val view = rootView?.findViewById<View>(targetViewId)
            // The tracked view has not changed its visibility since the last check
            if (view?.visibility == visibilityState) {
                pending = false
                return
            }
            // Visibility differs from the recorded state, so the page counts as left: the state
            // becomes GONE and endPageTrack is reported.
            visibilityState = View.GONE
            ReportManager.endPageTrack(currentPageId!!, false)
        }


        // Every watched view of this activity is then scanned. Each visible one starts tracking,
        // so the last visible entry becomes the current page.
        currentActivity?.let { ReportManager.getSimpleClassName(it) }?.let {
            ReportManager.viewReports[it]!!.forEach { target ->
                val view = rootView?.findViewById<View>(target.watchTargetId)
                if (view?.visibility == View.VISIBLE) {
                    currentPageId = target.pageId
                    targetViewId = target.watchTargetId
                    visibilityState = View.VISIBLE
                    ReportManager.startPageTrack(currentPageId!!, false)
                    pending = false
                }
            }
        }
        pending = false
    }

    private fun registerLayoutListener(activity: Activity, rootView: ViewGroup) {
        ReportManager.getSimpleClassName(activity).let {
            ReportManager.viewReports[it]!!.forEach { target ->
                val view = rootView.findViewById<View>(target.watchTargetId)
                if (view?.visibility == View.VISIBLE) {
                    currentPageId = target.pageId
                    targetViewId = target.watchTargetId
                    visibilityState = View.VISIBLE
                    ReportManager.startPageTrack(currentPageId!!, false)
                    pending = false
                }
            }
        }
        // The listener is attached only after the first scan. From then on, every layout pass
        // leads to a delayed check.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    }

    private fun onGlobalLayout() {
        scheduleCheck()
    }

    fun stopTracking(activity: Activity) {
        if (currentActivity == null) return
        tracking = false
        (activity.window.decorView.findViewById(android.R.id.content) as ViewGroup).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        // A page still tracked is closed with endPageTrack before the state resets.
        if (!currentPageId.isNullOrEmpty()) {
            visibilityState = View.GONE
            ReportManager.endPageTrack(currentPageId!!, false)
        }
        currentActivity = null
        // The page id is cleared to empty rather than null. Both count as no page in the
        // isNullOrEmpty checks.
        currentPageId = ""
        targetViewId = -1
    }

    fun startTracking(activity: Activity) {
        // 先查找有没有需要观察曝光的数据
        if (!ReportManager.viewReports.containsKey(ReportManager.getSimpleClassName(activity))) return
        currentActivity = activity
        tracking = true
        val rootView = activity.window.decorView.findViewById(android.R.id.content) as ViewGroup
        // A page left over from earlier tracking is restarted at once if its view is visible in
        // this activity.
        if (!currentPageId.isNullOrEmpty() && targetViewId > 0) {
            val view = rootView.findViewById<View>(targetViewId)
            if (view?.visibility == View.VISIBLE) {
                visibilityState = View.VISIBLE
                ReportManager.startPageTrack(currentPageId!!, false)
            }
        }
        // The first scan and the listener registration wait one second after startTracking.
        rootView.postDelayed({ registerLayoutListener(activity, rootView) }, 1000L)
    }
}
