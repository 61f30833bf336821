package app.sdk.base;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import ads.adid.AdIdFetcher;
import app.antifraud.AntiFraudHelper;
import app.deviceid.DeviceIdStore;
import app.init.AppInfo;
import app.init.ProviderHolder;
import app.storage.KeyValueStore;
import f.t.a.callback.info.DeviceIdInfo;

/**
 * 上报用的应用与设备信息，取自 AppInfo、本地存储和宿主的数据提供者
 */
public class AppConfig {

    /**
     * 每条上报都带的公共参数
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppInfo.getAppId());
        params.put("channel", getChannel());
        params.put("appver", getAppVersion());
        params.put("qid", AppInfo.getFullCleanId());
        params.put("installdate", AppInfo.getInstallDate());
        params.put("os", "Android");
        params.put("osver", Build.VERSION.RELEASE);
        params.put("device", Build.MODEL);
        params.put("devicebrand", Build.BRAND);
        params.put("imei", getImei());
        params.put("oaid", getOaid());
        params.put("aaid", getAaid());
        return params;
    }

    public static Map<String, String> getExtraParams() {
        return ProviderHolder.getProvider().getExtraParams();
    }

    public static String getXmLog() {
        return ProviderHolder.getProvider().getXmLog();
    }

    public static String getStations() {
        return ProviderHolder.getProvider().getStations();
    }

    public static String getChannel() {
        return AppInfo.getChannel();
    }

    public static String getAppVersion() {
        return AppInfo.settings == null ? "" : AppInfo.settings.getVersionName();
    }

    public static String getImei() {
        DeviceIdInfo info = AppInfo.getAdConfig();
        return info == null ? "" : info.getImei();
    }

    public static String getOaid() {
        return DeviceIdStore.getOaid();
    }

    public static String getAaid() {
        return DeviceIdStore.getAaid();
    }

    public static String getShumeiDeviceId() {
        return AntiFraudHelper.getDeviceId();
    }

    public static String getGoogleAdId() {
        return AdIdFetcher.getStoredAdId();
    }

    /**
     * 分享安装的批次 id（InstallShareManager 保存）
     */
    public static String getInstallBatchId() {
        return KeyValueStore.getInstance().getString("share_install_batchid", "");
    }
}
