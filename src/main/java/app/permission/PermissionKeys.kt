/*
 * Groups the constant string keys for the denied, request, new-request and allow-request
 * permission states.
 */
package app.permission

object PermissionKeys {
    const val DENIED_KEY = "KEY_DENIED"
    const val REQUEST_PERMISSION_KEY = "KEY_REQUESTPERMISSION"
    const val NEW_REQUEST_PERMISSION_KEY = "KEY_NEW_REQUESTPERMISSION"
    const val ALLOW_REQUEST_PERMISSION_KEY = "KEY_ALLOW_REQUESTPERMISSION"
}
