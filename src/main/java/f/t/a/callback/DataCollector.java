/*
 * The host implements this; NullGlobalConfig implements it with an empty map and empty strings.
 */
package f.t.a.callback;

import java.util.Map;

/**
 * 宿主应用提供的上报数据
 */
public interface DataCollector {
    /**
     * 附加到每条上报的参数
     */
    Map<String, String> getExtraParams();

    String getXmLog();

    /**
     * 基站信息
     */
    String getStations();
}
