/*
 * Starts the SmAntiFraud device-fingerprint SDK and hands out its device id. init reads the stored
 * DeviceIdInfo and stops unless the context, the info and an IMEI are all present. It then calls
 * initSdk with the app channel and sets initialized only afterwards, so getDeviceId returns null
 * until that whole path has run. On a first app open, initSdk also registers a server-id callback
 * that notifies each registered progress listener.
 */
package app.antifraud;

import android.content.Context;

import com.ishumei.smantifraud.SmAntiFraud;

import app.sdk.base.AppConfig;
import app.init.AppInfo;
import f.t.a.callback.ProgressCallback;
import f.t.a.callback.info.DeviceIdInfo;
import f.t.a.manager.SdkListenerManager;
import f.t.a.util.StringUtils;

import java.util.List;
import java.util.Set;

/**
 * 防欺诈工具类
 */
public class AntiFraudHelper {

    /**
     * Set to true by init once initSdk has returned; getDeviceId checks it before touching the
     * SDK.
     */
    public static boolean initialized = false;

    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        // Avoids asking the SDK for an id before create has run, so callers must handle a null
        // result.
        if (!initialized) {
            return null;
        }

        return SmAntiFraud.getDeviceId();
    }

    /**
     * 初始化防欺诈sdk
     */
    public static void initSdk(Context context, DeviceIdInfo info, String channel) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setImei(info.getImei());
        option.setOaid(info.getOaid());

        // The aaid and gaid are set only when non-empty, while the IMEI and OAID are passed as
        // given.
        String aaid = info.getAaid();
        if (!StringUtils.isEmpty(aaid)) {
            option.setAaid(aaid);
        }

        String gaid = info.getGaid();
        if (!StringUtils.isEmpty(gaid)) {
            option.setGaid(gaid);
        }

        // Tags are passed only when the set is non-null and has at least one entry.
        Set<String> otherIds = info.getTags();
        if (otherIds != null && otherIds.size() > 0) {
            option.setTags(otherIds);
        }

        option.setChannel(channel);

        SmAntiFraud.create(context, option);

        // The server-id callback is registered only when this is the app's first open.
        if (AppInfo.isFirstOpen()) {
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String smId) {
                    // A successful server id is passed on to each non-null progress listener as a
                    // bare onSuccess, and the smId itself is not forwarded.
                    List<ProgressCallback> progressListeners = SdkListenerManager.getInstance().getProgressListeners();
                    if (progressListeners != null && !progressListeners.isEmpty()) {
                        for (ProgressCallback callback : progressListeners) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }

                @Override
                public void onError(int err) {
                }
            });
        }
    }

    /**
     * 初始化设备指纹
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        DeviceIdInfo info = AppInfo.getAdConfig();
        if (info == null) {
            return;
        }

        // An empty IMEI ends init before the SDK is created, which leaves initialized false.
        if (StringUtils.isEmpty(info.getImei())) {
            return;
        }

        initSdk(context, info, AppConfig.getChannel());

        initialized = true;
    }
}
