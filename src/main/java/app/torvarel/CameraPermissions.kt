/*
 * Runs the camera permission flow for MainActivity. requestCameraPermission opens the camera at
 * once if the camera and storage permissions are already held, and otherwise asks for them under
 * REQUEST_CODE_CAMERA. onCameraPermissionResult must be fed from the activity's permission
 * callback. It opens the camera once the grants pass verification, or falls back to
 * openSystemPermission when the denial can no longer be asked about.
 */
package app.torvarel

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.MainActivity
import permissions.dispatcher.PermissionUtils

const val REQUEST_CODE_CAMERA = 1
@JvmField
val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

fun MainActivity.onCameraPermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE_CAMERA -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            openCamera()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
            openSystemPermission()
        }
    }
}

fun MainActivity.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        openCamera()
    } else {
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA)
    }
}
