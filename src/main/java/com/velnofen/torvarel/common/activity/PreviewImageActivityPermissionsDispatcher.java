/*
 * Guards saveImage behind the WRITE_EXTERNAL_STORAGE runtime permission:
 * saveImageWithPermissionCheck calls it at once when granted, otherwise requests the permission
 * under REQUEST_SAVEIMAGE, and onRequestPermissionsResult, fed by the activity, completes that
 * request.
 */
package com.velnofen.torvarel.common.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class PreviewImageActivityPermissionsDispatcher {
  public static final int REQUEST_SAVEIMAGE = 0;

  public static final String[] PERMISSION_SAVEIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  public static void saveImageWithPermissionCheck(@NonNull PreviewImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE)) {
      target.saveImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
    }
  }

  public static void onRequestPermissionsResult(@NonNull PreviewImageActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.saveImage();
      } else {
        // A denial when no rationale should be shown is treated as never-ask-again and opens the
        // settings dialog; other denials do nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGE)) {
          target.showAskAgain();
        }
      }
      break;
      default:
      break;
    }
  }
}
