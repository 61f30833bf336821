/*
 * Defers a camera permission step: proceed asks for storage access again, and grant runs the
 * stored Runnable through the activity.
 */
package app.photo.camera.permission

import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.photo.camera.CameraActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

class CameraPermissionCallback(target: CameraActivity, private val run: Runnable) : GrantableRequest {

    /**
     * The activity is held weakly so the callback does not keep it alive, and each call returns
     * early once it is gone.
     */
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }

    override fun grant() {
        val activity = activityRef.get() ?: return
        activity.permission(run)
    }

    override fun cancel() {}
}
