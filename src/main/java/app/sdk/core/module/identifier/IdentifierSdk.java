/*
 * Holds the process-wide identifier config, which setConfig replaces as a whole, and says whether
 * the identifier module can run, judged only by the platform version.
 */
package app.sdk.core.module.identifier;

import f.t.a.util.SdkVersionUtils;

/**
 * 设备标识模块
 */
public class IdentifierSdk {

    public static IdentifierConfig config = new IdentifierConfig();

    /**
     * The MSA identifier SDK runs from Android 8.0 on, as DeviceIdHelper and MdidInit check.
     */
    public static boolean isAvailable() {
        return SdkVersionUtils.isOreoOrLater();
    }

    public static void setConfig(IdentifierConfig identifierConfig) {
        config = identifierConfig;
    }
}
