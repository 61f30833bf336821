/*
 * Each getter reads HostLinkConfig's singleton when it is called, so a URL reflects the
 * configuration at that moment, not at class load.
 */
package f.t.a.config;

import app.link.HostLinkConfig;

/**
 * 服务地址，取自 host link 配置
 */
public class ServiceUrlResolver {

    public static String getGeoUrl() {
        return HostLinkConfig.getInstance().getGeoApi();
    }

    /**
     * 外部投放 source（归因）上报地址
     */
    public static String getReportPowerUrl() {
        return HostLinkConfig.getInstance().getSource();
    }
}
