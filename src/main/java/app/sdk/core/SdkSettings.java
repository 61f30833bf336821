package app.sdk.core;

import f.t.a.callback.AppInfoProvider;
import f.t.a.callback.DataCollector;
import f.t.a.callback.ErrorCallback;
import f.t.a.callback.EventCallback;
import f.t.a.callback.info.DeviceIdInfo;

/**
 * 初始化信息配置，AppInfo.setup 读取
 */
public class SdkSettings {
    public String appId;
    public String channel;
    public String versionName;
    public String defaultCleanQid;
    public boolean debug;
    public boolean privacyAgreed;
    public int threadCount;
    public DeviceIdInfo deviceIdInfo;
    public DataCollector dataCollector;
    public EventCallback eventCallback;
    public ErrorCallback errorCallback;
    public AppInfoProvider appInfoProvider;

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDefaultCleanQid() {
        return defaultCleanQid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public DeviceIdInfo getDeviceIdInfo() {
        return deviceIdInfo;
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    public EventCallback getEventCallback() {
        return eventCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }
}
