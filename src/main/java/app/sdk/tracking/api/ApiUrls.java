/*
 * Report endpoints for the tracking module. Each one is read from the HostLinkConfig singleton at
 * call time and is not cached here, so callers get the value current when they ask; getUploadUrl
 * maps to the page-online address.
 */
package app.sdk.tracking.api;

import app.link.HostLinkConfig;

/**
 * 上报地址，取自 host link 配置（HostLinkConfig.fetchConfig）
 */
public class ApiUrls {

    public static String getInstallUrl() {
        return HostLinkConfig.getInstance().getInstall();
    }

    public static String getShareInstallUrl() {
        return HostLinkConfig.getInstance().getShareInstall();
    }

    public static String getOpenUrl() {
        return HostLinkConfig.getInstance().getOpen();
    }

    public static String getPermissionUrl() {
        return HostLinkConfig.getInstance().getPermission();
    }

    /**
     * 页面浏览日志（UploadQueue）
     */
    public static String getUploadUrl() {
        return HostLinkConfig.getInstance().getPageOnline();
    }
}
