/*
 * Keeps ActivityStack in step with the app's live BaseActivity instances: each one is pushed when
 * it is created and removed when it is destroyed, so the stack holds them in creation order. Other
 * activities and the remaining lifecycle events are ignored.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.velnofen.torvarel.common.activity.BaseActivity

object ActivityLifecycleTracker: Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if(activity is BaseActivity){
            ActivityStack.push(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Removal does nothing if ActivityStack has already dropped the activity, as finishActivity
     * does before it calls finish.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if(activity is BaseActivity){
            ActivityStack.remove(activity)
        }
    }

}
