package app.sdk.base.module.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

/**
 * 权限状态
 */
public class PermissionHelper {

    /**
     * Each permission the manifest asks for, as JSON: name → 1 granted, 0 not. "{}" when the
     * package can't be read.
     */
    public static String getPermissionStatus(Context context) {
        JSONObject status = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                    status.put(permission, granted ? 1 : 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status.toString();
    }
}
