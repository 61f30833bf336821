/*
 * Builds and posts the open log. reportOpen turns its wakeWay argument into an open-way code, but
 * the wakeway field it sends comes from the static pendingWakeWay, which each call reads and
 * resets to "null". firstOpen makes only the first call in the process report code "0". Replies
 * are ignored, so a failed request is not retried.
 */
package app.tracking.report;

import android.text.TextUtils;

import app.sdk.base.AppConfig;
import app.init.AppInfo;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.sdk.base.module.keepalive.KeepAliveHelper;
import f.t.a.util.DeviceStatusUtils;
import app.sdk.tracking.api.ApiUrls;
import app.sdk.tracking.prefs.Preferences;

import java.util.HashMap;

/**
 * 启动日志上报器
 */
public class OpenReporter {

    /**
     * Callers set this before reportOpen, and each call consumes it and puts "null" back.
     */
    public static String pendingWakeWay = "null";
    public static boolean firstOpen = true;
    /**
     * Some codes share values: OPEN_WAY_COLD and OPEN_WAY_LAUNCH are both "0", and OPEN_WAY_NORMAL
     * and OPEN_WAY_OTHER are both "1".
     */
    public static final String OPEN_WAY_COLD = "0";
    public static final String OPEN_WAY_NORMAL = "1";
    public static final String OPEN_WAY_RESUME = "2";
    public static final String OPEN_WAY_LAUNCH = "0";
    public static final String OPEN_WAY_OTHER = "1";
    public static final String OPEN_WAY_EXTERNAL_AD = "3";
    public static final String OPEN_WAY_SCREEN_ON = "4";
    public static final String OPEN_WAY_BACKGROUND = "5";
    public static final String OPEN_WAY_SCREEN_OFF = "6";
    public static final String WAKE_EXTERNAL_AD = "externalAd";//外部唤醒
    public static final String WAKE_SCREEN_ON = "screenOn";//屏幕点亮
    public static final String WAKE_BACKGROUND = "background";//后台进入
    public static final String WAKE_SCREEN_OFF = "screenOff";//屏幕熄灭

    public static synchronized void reportOpen(final String isReturn, final String wakeWay) {
        String openWay;
        // The first call ignores wakeWay: a first call with "screenOn" still reports openway "0".
        // A second call with "screenOn" reports "4", and an unknown or null wakeWay reports "1".
        if (firstOpen) {
            firstOpen = false;
            openWay = OPEN_WAY_COLD;
        } else {
            if (WAKE_EXTERNAL_AD.equals(wakeWay)) {
                openWay = OPEN_WAY_EXTERNAL_AD;
            } else if (WAKE_SCREEN_ON.equals(wakeWay)) {
                openWay = OPEN_WAY_SCREEN_ON;
            } else if (WAKE_BACKGROUND.equals(wakeWay)) {
                openWay = OPEN_WAY_BACKGROUND;
            } else if (WAKE_SCREEN_OFF.equals(wakeWay)) {
                openWay = OPEN_WAY_SCREEN_OFF;
            } else {
                openWay = OPEN_WAY_OTHER;
            }
        }

        String newWakeWay = pendingWakeWay;
        //重置pendingWakeWay
        pendingWakeWay = "null";
        // wakeway becomes "null" for open way "1" or an empty pending value, but is kept for a
        // cold start and for wake codes 3 to 6.
        if (OPEN_WAY_OTHER.equals(openWay) || TextUtils.isEmpty(newWakeWay)) {
            newWakeWay = "null";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("openway", openWay);
        params.put("wakeway", newWakeWay);
        params.put("isreturn", isReturn);
        params.put("pushstat", DeviceStatusUtils.getNotificationStatus(AppInfo.getContext()));
        params.put("xmlog", AppConfig.getXmLog());
        params.put("keeplivestatus", KeepAliveHelper.getInstance().getKeepLiveStatus(AppInfo.getContext()));
        params.put("adsdk", KeepAliveHelper.getInstance().getAdSdkStatus());
        params.putAll(AppConfig.getCommonParams());
        params.putAll(AppConfig.getExtraParams());
        boolean isOaidEmpty = TextUtils.isEmpty(AppConfig.getOaid());
        // This is written before the request and regardless of its result, and it is true whenever
        // the OAID is still empty at this open.
        Preferences.getInstance().put("key_open_log_need_again_report_oaid", isOaidEmpty);
        HttpRequest request = new HttpRequest.Builder()
                .url(ApiUrls.getOpenUrl())
                .params(params)
                .post()
                .enableEncrypt()
                .build();
        HttpClient.request(request, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Passing false gives null, which maps to open way "1" except on the first call.
     */
    public static synchronized void reportOpenFromAd(final String isReturn, boolean isFromAd) {
        reportOpen(isReturn, isFromAd ? WAKE_EXTERNAL_AD : null);
    }

}
