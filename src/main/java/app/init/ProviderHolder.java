/*
 * Keeps one DataCollector taken from SdkSettings and, on the first read when none was set, falls
 * back to a NullGlobalConfig, so getProvider never returns null.
 */
package app.init;

import app.sdk.core.SdkSettings;
import f.t.a.callback.DataCollector;
import f.t.a.callback.empty.NullGlobalConfig;

public class ProviderHolder {

    public static DataCollector provider;

    // 初始化数据提供器
    public static void initProvider(SdkSettings settings) {
        if (settings == null) {
            return;
        }

        // A null collector from settings is stored as is and replaced on the next getProvider
        // call.
        provider = settings.getDataCollector();
    }

    public static DataCollector getProvider() {
        if (null == provider) {
            provider = new NullGlobalConfig();
        }
        return provider;
    }
}
