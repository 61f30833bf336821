/*
 * Each getExtraParams call builds a new HashMap, so a caller's additions reach no one else. The
 * text getters return empty strings, never null.
 */
package f.t.a.callback.empty;

import java.util.HashMap;
import java.util.Map;

import f.t.a.callback.DataCollector;

/**
 * 未设置数据提供者时使用：不提供任何数据
 */
public class NullGlobalConfig implements DataCollector {
    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    @Override
    public String getXmLog() {
        return "";
    }

    @Override
    public String getStations() {
        return "";
    }
}
