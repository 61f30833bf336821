/*
 * Pulls values from an AppInfoProvider at startup and seeds local caches with them without
 * overwriting anything already stored. The channel and app ID are saved only when non-empty, valid
 * by their DeviceIdUtils check, and not yet cached. The app key goes to AppInfo.saveInstallInfo
 * together with the package's first-install date, but only while no clean qid is stored. A config
 * is passed to IdentifierSdk only when it is non-null and the SDK reports itself available.
 */
package app.init;

import android.content.Context;

import f.t.a.callback.AppInfoProvider;
import app.sdk.core.module.identifier.IdentifierConfig;
import app.sdk.core.module.identifier.IdentifierSdk;
import f.t.a.util.DeviceIdUtils;
import f.t.a.util.StringUtils;

import java.text.SimpleDateFormat;

/**
 * 初始化
 */
public class Initializer {

    /**
     * 由 AppInfoProvider 提供的开关状态
     */
    public static boolean enabled = false;

    public static void init(Context context, AppInfoProvider infoProvider) {
        if (infoProvider == null) {
            return;
        }

        // Set before any caching; it keeps its previous value, false at first, when infoProvider
        // is null.
        enabled = infoProvider.isInitialized();

        // 如果渠道号不为空，就存入本地缓存
        String channel = infoProvider.getChannel();
        if (!StringUtils.isEmpty(channel) && DeviceIdUtils.isValidImei(channel)
                && !DeviceIdUtils.hasImeiCached()) {
            DeviceIdUtils.saveImei(channel);
        }

        // 如果androidId不为空，就存入本地缓存
        String androidId = infoProvider.getAppId();
        if (!StringUtils.isEmpty(androidId) && DeviceIdUtils.isValidId(androidId) &&
                !DeviceIdUtils.hasAndroidIdCached()) {
            DeviceIdUtils.saveAndroidId(androidId);
        }

        // 如果defaultCleanQid不为空，就存入本地缓存
        String defaultQid = infoProvider.getAppKey();
        if (!StringUtils.isEmpty(defaultQid) && AppInfo.isCleanQidMissing()) {
            try {
                String packageName = context.getPackageName();
                // Uses the package's firstInstallTime, so the date matches the original install
                // rather than the current day; a lookup failure is printed and nothing is saved.
                long installTime = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
                String installDate = new SimpleDateFormat("yyMMdd").format(installTime);
                AppInfo.saveInstallInfo(defaultQid, installDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        IdentifierConfig config = infoProvider.getConfig();
        if (null != config && IdentifierSdk.isAvailable()) {
            IdentifierSdk.setConfig(config);
        }
    }
}
