/*
 * Gates opening the system album behind storage read and write permissions. requestAlbumAccess
 * opens it at once when both are held and otherwise asks the system; onPermissionResult finishes
 * the flow once the activity forwards its permission result.
 */
package app.order.refund

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.order.refund.OrderRefundActivity
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CODE = 0

private val PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
)

/** 相册权限：已授权打开系统相册；未授权向系统请求 */
fun requestAlbumAccess(activity: OrderRefundActivity) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSIONS)) {
        activity.openSystemAlbum()
    } else {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }
}

fun onPermissionResult(
    activity: OrderRefundActivity,
    requestCode: Int,
    grantResults: IntArray,
) {
    // Results for other request codes belong to other requests and are ignored.
    if (requestCode != REQUEST_CODE) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        activity.openSystemAlbum()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSIONS)) {
        activity.openSystemPermissionWR()
    }
}
