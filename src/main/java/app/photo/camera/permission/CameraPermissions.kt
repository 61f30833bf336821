/*
 * Requests storage write permission for the camera activity and keeps the pending Runnable in a
 * file-level callback until the activity forwards the result to onPermissionResult.
 */
package app.photo.camera.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.photo.camera.CameraActivity
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

const val REQUEST_CODE = 0

val PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
)

private var pendingCallback: GrantableRequest? = null

/** 申请权限：已授权立即执行，否则发起请求并在授权后回调 run */
fun requestPermission(activity: CameraActivity, run: Runnable) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
        activity.permission(run)
    } else {
        pendingCallback = CameraPermissionCallback(activity, run)
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }
}

fun onPermissionResult(
    activity: CameraActivity,
    requestCode: Int,
    grantResults: IntArray,
) {
    if (requestCode != REQUEST_CODE) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        pendingCallback?.grant()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS)) {
        activity.showAskAgain()
    }
    // Cleared after every matching result, granted or not, so a stale Runnable cannot run later.
    pendingCallback = null
}
