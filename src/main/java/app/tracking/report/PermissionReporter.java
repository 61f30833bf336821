/*
 * Posts the permission status string at most once per day, using a stored upload time to skip
 * repeats.
 */
package app.tracking.report;

import app.sdk.base.AppConfig;
import app.init.AppInfo;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.sdk.base.module.permission.PermissionHelper;
import f.t.a.util.DateUtils;
import app.sdk.tracking.api.ApiUrls;
import app.sdk.tracking.prefs.Preferences;

import java.util.HashMap;

/**
 * 权限状态上报器
 * <p>每天上报一次</p>
 */
public class PermissionReporter {

    public static void reportPermissions() {
        long permissionLastReportTime = Preferences.getInstance().getLong("key_permission_log_upload_time", 0);
        // A stored time of 0 means no report has been sent yet. A non-zero time that
        // DateUtils.isSameDay accepts skips the report.
        if (permissionLastReportTime > 0 && DateUtils.isSameDay(permissionLastReportTime)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String permissionValue = PermissionHelper.getPermissionStatus(AppInfo.getContext());
        params.put("permission", permissionValue);
        params.putAll(AppConfig.getCommonParams());
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.getPermissionUrl())
                .params(params)
                .post()
                .enableEncrypt()
                .build();
        // The time is saved before the request goes out, so a failed request is not retried while
        // isSameDay still matches that time.
        Preferences.getInstance().putLong("key_permission_log_upload_time", System.currentTimeMillis());
        HttpClient.request(request, new HttpCallback() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
