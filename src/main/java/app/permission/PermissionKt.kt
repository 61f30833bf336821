/*
 * Asks for READ_PHONE_STATE on behalf of RequestPermissionActivity and routes the outcome. If the
 * permission is already held, needs() runs at once; otherwise the system request is shown, and
 * onPhonePermissionResult later picks needs() or denied() from the grant results.
 */
package app.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.velnofen.torvarel.requestpermission.RequestPermissionActivity
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CODE = 2
val PHONE_PERMISSIONS = arrayOf(
  Manifest.permission.READ_PHONE_STATE
)

/**
 * 动态权限请求
 */
fun RequestPermissionActivity.requestPhonePermission() {
  if (PermissionUtils.hasSelfPermissions(this, *PHONE_PERMISSIONS)) {
    needs()
  } else ActivityCompat.requestPermissions(
    this,
    PHONE_PERMISSIONS,
    REQUEST_CODE
  )
}

/**
 * 获取权限结果
 */
fun RequestPermissionActivity.onPhonePermissionResult(
  requestCode: Int,
  grantResults: IntArray
) {
  when (requestCode) {
    // Results carrying any other request code are ignored, so this handler only reacts to the
    // request sent above.
    REQUEST_CODE -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        needs()
      } else denied()
    }
  }
}
