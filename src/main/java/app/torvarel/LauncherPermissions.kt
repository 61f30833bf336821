/*
 * Runs the phone-state permission flow for LauncherActivity. requestPhonePermission calls needs()
 * at once when READ_PHONE_STATE is held, and otherwise requests it under REQUEST_CODE_PHONE.
 * onPhonePermissionResult then routes the answer to needs() or denied().
 */
package app.torvarel

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.LauncherActivity
import permissions.dispatcher.PermissionUtils

const val REQUEST_CODE_PHONE = 0
@JvmField
val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

fun LauncherActivity.requestPhonePermission() {
    if (PermissionUtils.hasSelfPermissions(this, *PHONE_PERMISSIONS)) {
        needs()
    } else {
        ActivityCompat.requestPermissions(this, PHONE_PERMISSIONS, REQUEST_CODE_PHONE)
    }
}

/**
 * Result codes other than REQUEST_CODE_PHONE are ignored, so this can share the activity's
 * callback with other permission handlers.
 */
fun LauncherActivity.onPhonePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_CODE_PHONE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            needs()
        } else {
            denied()
        }
    }
}
