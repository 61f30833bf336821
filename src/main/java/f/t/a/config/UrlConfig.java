/*
 * Starts HostLinkConfig's fetch; ServiceUrlResolver's getters then read the URLs from the same
 * singleton.
 */
package f.t.a.config;

import app.link.HostLinkConfig;

/**
 * 上报地址配置
 */
public class UrlConfig {

    /**
     * The report URLs come from the host link config; fetching it picks the test path when
     * debug (AppInfo.isDebug, set from the same settings).
     */
    public static void initUrls(boolean debug) {
        HostLinkConfig.getInstance().fetchConfig();
    }
}
