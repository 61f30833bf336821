/*
 * Sends install-log requests and keeps, in Preferences, flags for install reports that must be
 * sent again. reportPendingInstall reads the stored app version, the current device IDs and the
 * retry flags, then picks one reason code and passes it to reportInstall. reportInstall posts the
 * request, and only when the reply's status is "0" does it clear the flags it was given and store
 * the current app version. reportShareInstall sends a separate share-install request and reports
 * success through Done. All three methods are static synchronized, so they share one class lock.
 */
package app.tracking.report;

import android.os.Build;
import android.text.TextUtils;

import app.sdk.base.AppConfig;
import app.init.AppInfo;
import app.init.Initializer;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.share.install.InstallShareManager;
import app.share.install.ShareInstallReporter;
import f.t.a.util.DeviceIdUtils;
import f.t.a.util.StringUtils;
import app.sdk.tracking.api.ApiUrls;
import app.sdk.tracking.prefs.Preferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 安装日志上报器
 *
 * <p>负责安装、分享安装埋点</p>
 */
public class InstallReporter {

    /**
     * reportPendingInstall compares its reason argument with this value, and reportInstall clears
     * the attribution flag only when it receives this value as oaidReason.
     */
    public static final String ATTRIBUTION_INFO_KEY = "attribution_info";

    /**
     * Each boolean argument names a retry flag to clear on success, and isReturn carries the
     * reason code chosen by reportPendingInstall. Nothing is cleared when the request fails or the
     * status is not "0".
     */
    public static synchronized void reportInstall(final String isUpdate, final String isReturn, final boolean needAgainReportImei, final boolean needAgainReportOaid, final boolean needAgainReportShumei, final boolean needAgainReportGoogleAdId, final String oaidReason) {
        String installId = AppConfig.getInstallBatchId();
        if (TextUtils.isEmpty(installId)) {
            installId = "null";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("isupdate", isUpdate);
        params.put("isreturn", isReturn);
        params.put("installbatchid", installId);
        params.put("shumeidevice", AppConfig.getShumeiDeviceId());
        params.put("xmlog", AppConfig.getXmLog());
        params.putAll(AppConfig.getCommonParams());
        params.putAll(AppConfig.getExtraParams());
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.getInstallUrl())
                .params(params)
                .post()
                .enableEncrypt()
                .enableDecrypt()
                .build();
        HttpClient.request(request, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultObj = new JSONObject(result);
                        String status = resultObj.optString("status", "");
                        if ("0".equals(status)) {
                            if (needAgainReportImei) {
                                Preferences.getInstance().put("key_install_log_need_again_report_ime", false);
                            }
                            if (needAgainReportOaid) {
                                Preferences.getInstance().put("key_install_log_need_again_report_oaid", false);
                            }
                            if (needAgainReportShumei) {
                                Preferences.getInstance().put("key_install_log_need_again_shumei_deviceid", false);
                            }
                            if (needAgainReportGoogleAdId) {
                                Preferences.getInstance().put("key_install_log_need_again_google_ad_id", false);
                            }
                            if ("attribution_info".equals(oaidReason)) {
                                Preferences.getInstance().put("key_install_log_need_again_attribution_info", false);
                            }
                            // Storing the version here means the next reportPendingInstall finds
                            // it unchanged and stops choosing reason "0".
                            Preferences.getInstance().putString("key_app_ver", AppConfig.getAppVersion());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Works like reportPendingInstall with an empty reason, so reason "7" is chosen only if the
     * stored attribution flag is already set.
     */
    public static synchronized void reportInstallRetry(boolean networkChange) {
        reportPendingInstall(networkChange, "");
    }

    public static synchronized void reportPendingInstall(boolean networkChange, String reason) {
        String oldAppVersion = Preferences.getInstance().getString("key_app_ver", "");
        // With no stored version and Initializer.enabled set, the placeholder "update" differs
        // from the current version unless that version is itself "update", so isupdate becomes
        // "1".
        if (TextUtils.isEmpty(oldAppVersion) && Initializer.enabled) {
            oldAppVersion = "update";
        }
        boolean isValidImei = DeviceIdUtils.isValidImei(AppConfig.getImei());
        boolean isHasOaid = !TextUtils.isEmpty(AppConfig.getOaid());
        boolean isHasShumeiId = !TextUtils.isEmpty(AppConfig.getShumeiDeviceId());
        boolean isHasGoogleAdId = !TextUtils.isEmpty(AppConfig.getGoogleAdId());

        // The IMEI retry is considered only from API level 23, and the OAID retry only above 28.
        // The ID flags default to true and the attribution flag to false.
        boolean needAgainReportImei = Build.VERSION.SDK_INT >= 23 &&
                Preferences.getInstance().getBoolean("key_install_log_need_again_report_ime", true);
        boolean needAgainReportOaid = Build.VERSION.SDK_INT > 28 &&
                Preferences.getInstance().getBoolean("key_install_log_need_again_report_oaid", true);
        boolean needAgainReportShumei = Preferences.getInstance().getBoolean("key_install_log_need_again_shumei_deviceid", true);
        boolean needAgainReportGoogleAdId = Preferences.getInstance().getBoolean("key_install_log_need_again_google_ad_id", true);
        boolean needAgainReportAttribution = Preferences.getInstance().getBoolean("key_install_log_need_again_attribution_info", false);

        String isUpdateStr = "0";
        // 无版本记录或版本发生变化
        boolean versionChanged = true;
        // Example: stored "1.0" with current "1.1" gives isupdate "1" and versionChanged true. A
        // stored version equal to the current one gives versionChanged false. Nothing stored, with
        // Initializer not enabled, keeps isupdate "0" and versionChanged true.
        if (!TextUtils.isEmpty(oldAppVersion)) {
            if (!TextUtils.equals(oldAppVersion, AppConfig.getAppVersion())) {
                isUpdateStr = "1";
            } else {
                versionChanged = false;
            }
        }

        String reportReason = null;
        // Only the first matching branch runs. A version change counts only when the call does not
        // come from a network change, and it also clears the share-install data. Each ID reason
        // needs both its retry flag and an ID that has a value now.
        if (!networkChange && versionChanged) {
            reportReason = "0";
            InstallShareManager.clearShareData();
        } else if (needAgainReportImei && isValidImei) {
            reportReason = "1";
        } else if (needAgainReportOaid && isHasOaid) {
            reportReason = "2";
        } else if (needAgainReportShumei && isHasShumeiId) {
            reportReason = "3";
        } else if (needAgainReportGoogleAdId && isHasGoogleAdId) {
            reportReason = "6";
        } else if (ATTRIBUTION_INFO_KEY.equals(reason) || needAgainReportAttribution) {
            // The flag is saved before the request, so later calls keep choosing reason "7" until
            // a successful reply clears it.
            Preferences.getInstance().put("key_install_log_need_again_attribution_info", true);
            reportReason = "7";
            // Rewriting reason makes reportInstall clear the attribution flag on success, even
            // when only the stored flag led to this branch.
            reason = ATTRIBUTION_INFO_KEY;
        }
        if (!StringUtils.isEmpty(reportReason)) {
            // The presence checks, not the retry flags, are passed on, so a success clears the
            // retry flag of every ID that has a value now. When no branch matched, no request is
            // sent.
            reportInstall(isUpdateStr, reportReason, isValidImei, isHasOaid, isHasShumeiId, isHasGoogleAdId, reason);
        }
    }

    /**
     * Sends fixed isupdate and isreturn values of "0". done runs only when the reply parses and
     * its status is "0", and a failure is never reported to the caller.
     */
    public static synchronized void reportShareInstall(String installId, String shareInstallUrl, final ShareInstallReporter.Done done) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isupdate", "0");
        params.put("isreturn", "0");
        params.put("installbatchid", installId);
        params.put("shareinstallqid", shareInstallUrl);
        params.putAll(AppConfig.getCommonParams());
        params.putAll(AppConfig.getExtraParams());
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.getShareInstallUrl())
                .params(params)
                .enableEncrypt()
                .enableDecrypt()
                .build();
        HttpClient.request(request, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultObj = new JSONObject(result);
                        String status = resultObj.optString("status");
                        if ("0".equals(status)) {
                            if (done != null) {
                                done.onDone();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
