/*
 * The host implements these getters, so every value, IdentifierConfig included, comes from its
 * implementation and not from this type.
 */
package f.t.a.callback;

import app.sdk.core.module.identifier.IdentifierConfig;

/**
 * 宿主应用提供的应用信息
 */
public interface AppInfoProvider {
    boolean isInitialized();

    String getChannel();

    String getAppId();

    String getAppKey();

    IdentifierConfig getConfig();
}
