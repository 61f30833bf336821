/*
 * Permission handling for the photo guide screen: camera capture needs camera plus storage access,
 * album picking needs storage only. Each request function opens the target directly when every
 * permission is already held, otherwise asks the system under its request code. The activity must
 * forward results to the onRequestPermissionsResult extension, which retries the open on a full
 * grant.
 */
package app.photo.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.photo.guide.PhotoGuideActivity
import permissions.dispatcher.PermissionUtils

/**
 * Request codes route results in onRequestPermissionsResult, so they must stay distinct.
 */
const val REQUEST_CAMERA = 1

const val REQUEST_ALBUM = 2

val CAMERA_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun PhotoGuideActivity.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        openCamera()
    } else {
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CAMERA)
    }
}

fun PhotoGuideActivity.requestAlbumPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        openSystemAlbum()
    } else {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_ALBUM)
    }
}

/**
 * Results are matched by request code alone; the permission names are not passed in or checked.
 */
fun PhotoGuideActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_CAMERA -> {
            // verifyPermissions requires every entry granted, so a partial grant counts as denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openCamera()
            } else {
                // With no rationale to show after a denial, the user has typically chosen not to
                // be asked again, so openSystemPermissionC runs; otherwise nothing happens.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    openSystemPermissionC()
                }
            }
        }
        REQUEST_ALBUM -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openSystemAlbum()
            } else {
                // Same rule for storage, via openSystemPermissionWR.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    openSystemPermissionWR()
                }
            }
        }
    }
}
