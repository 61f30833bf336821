/*
 * Builds the update prompt dialog around an UpdateView and routes its update button through a
 * storage-permission check before running the caller's download action. If the permissions are
 * already held, download runs at once with the dialog as receiver. Otherwise a BaseActivity host
 * first gets a result listener and then a permission request, and any other context only gets a
 * toast.
 */
package com.velnofen.torvarel.user.update

import android.Manifest
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.renrolin.uix.widget.dialog.DialogView
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.user.R

class UpdateDialog(context: Context, theme: Int, view: View) :
    DialogView(context, theme, view) {

    companion object {
        const val REQUEST_STORAGE = 0
        private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        private val storagePermissins: Array<String>
            get() = STORAGE_PERMISSIONS

        /**
         * The download lambda runs with the dialog as its receiver, so it can act on the dialog
         * directly.
         */
        fun create(c: Context, data: UpdateData?,download: UpdateDialog.()->Unit): UpdateDialog {
            val view = UpdateView(c)
            view.bind(data)

            val dialog = UpdateDialog(c, R.style.DialogThemeDefalut, view)
            dialog.setCanceledOnTouchOutside(false)
            // Only update_type 2 makes the dialog non-cancelable; null data is not equal to 2, so
            // the dialog stays cancelable.
            dialog.setCancelable(data?.update_type != 2)
            dialog.setGravity(Gravity.CENTER)

            view.update = {
                
                if (PermissionUtils.hasSelfPermissions(c, *storagePermissins)) {
                    download.invoke(dialog)
                } else {
                    if (c is BaseActivity) {
                        // The listener is added before requestPermissions, so the REQUEST_STORAGE
                        // result reaches it. Download runs only when verifyPermissions reports the
                        // grant results as granted.
                        c.addOnRequestPermissionsResultListener(REQUEST_STORAGE,object :ActivityCompat.OnRequestPermissionsResultCallback{
                            override fun onRequestPermissionsResult(
                                requestCode: Int,
                                permissions: Array<out String>,
                                grantResults: IntArray
                            ) {
                                if (requestCode == REQUEST_STORAGE) {
                                    if (PermissionUtils.verifyPermissions(*grantResults)) {
                                        download.invoke(dialog)
                                    } else {
                                        ToastUtil2.show(ToastUtil2.ToastType.COMMON, c, "请开启储存权限", R.drawable.ic_toast)
                                    }
                                }
                            }
                        })
                        ActivityCompat.requestPermissions(
                            c, storagePermissins,
                            REQUEST_STORAGE
                        )
                    } else {
                        // A context that is not a BaseActivity offers no result listener here, so
                        // the user only sees a toast about storage permission.
                        ToastUtil2.show(ToastUtil2.ToastType.COMMON, c, "请开启储存权限", R.drawable.ic_toast)
                    }
                }
            }

            view.cloes = {
                dialog.dismiss()
            }
            return dialog
        }
    }

}
