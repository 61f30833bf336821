/*
 * Holds app and SDK settings in static fields and persists a few first-run values in
 * KeyValueStore. setup copies values from SdkSettings and must run first, because initAll reads
 * the settings and context it stores. initAll marks the class initialized, then runs in order:
 * thread pool size, data provider, URLs, callbacks, Initializer, first-open flag, install date,
 * package path, version strings and clean qid. That order matters: install info saved by
 * Initializer is read back by the later steps, initVersion reads the package name and path set
 * just before it, and initCleanQid appends the install date. Getters only return fields, which
 * stay null or false until these steps run.
 */
package app.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.SdkSettings;
import f.t.a.callback.info.DeviceIdInfo;
import f.t.a.config.UrlConfig;
import f.t.a.manager.SdkListenerManager;
import app.storage.KeyValueStore;
import f.t.a.util.PackageUtils;
import f.t.a.util.StringUtils;
import f.t.a.util.ThreadUtils;

import java.text.SimpleDateFormat;

// 保存应用信息
public class AppInfo {

    // 应用上下文容器
    public static Context context;
    // 应用实例
    public static Application app;
    // 渠道
    public static String channel;
    // 应用 id
    public static String appId;
    // 包名
    public static String packageName;
    // 包名各段以 "0" 拼接的串
    public static String packagePath;
    // 全版本号：包名 + "." + 版本名
    public static String fullVersion;
    // 版本标签：包名拼接串 + "0" + 版本名
    public static String versionTag;
    // 安装日期
    public static String installDate;
    // 清理 qid
    public static String cleanQid;
    // 清理 qid 与安装日期的拼接
    public static String fullCleanId;
    // 是否是首次打开
    public static boolean firstOpen;
    // 是否为测试环境
    public static boolean debugMode;
    // 是否同意隐私协议
    public static boolean privacyAgreed;
    // 初始化信息配置类
    public static SdkSettings settings;
    // 设备标识信息
    public static DeviceIdInfo adConfig;
    // 是否已初始化
    public static boolean initialized;

    public static Application getApplication() {
        return app;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getPackagePath() {
        return packagePath;
    }

    public static String getFullVersion() {
        return fullVersion;
    }

    public static String getVersionTag() {
        return versionTag;
    }

    public static String getInstallDate() {
        return installDate;
    }

    public static DeviceIdInfo getAdConfig() {
        return adConfig;
    }

    // 应用初始化时保存配置
    public static void setup(Application application, SdkSettings sdkSettings) {
        // Only copies values; nothing is persisted or derived until initAll runs.
        app = application;
        settings = sdkSettings;
        context = app.getApplicationContext();
        appId = sdkSettings.getAppId();
        debugMode = sdkSettings.isDebug();
        adConfig = sdkSettings.getDeviceIdInfo();
        channel = sdkSettings.getChannel();
        privacyAgreed = sdkSettings.isPrivacyAgreed();
    }

    /**
     * Falls back to the settings default only when nothing is stored, and persists it so later
     * launches reuse the stored value; for example cleanQid "q1" gives fullCleanId "q1" followed
     * by the six-digit installDate, which is why initAll sets the install date first.
     */
    public static void initCleanQid(SdkSettings settings) {
        String qid = KeyValueStore.getInstance().getString("key_clean_qid", null);
        cleanQid = qid;

        if (TextUtils.isEmpty(cleanQid)) {
            cleanQid = settings.getDefaultCleanQid();
            KeyValueStore.getInstance().putString("key_clean_qid", cleanQid);
        }

        if (!TextUtils.isEmpty(cleanQid)) {
            fullCleanId = cleanQid + installDate;
        }
    }

    public static void initFirstOpen() {
        // Defaults to true when the key is absent and stores false straight away, so only the
        // first call on a fresh store sees true.
        firstOpen = KeyValueStore.getInstance().getBoolean("key_is_app_first_open", true);
        if (firstOpen) {
            KeyValueStore.getInstance().putBoolean("key_is_app_first_open", false);
        }
    }

    public static void initInstallDate() {
        String date = KeyValueStore.getInstance().getString("key_install_date", null);
        installDate = date;
        if (TextUtils.isEmpty(installDate)) {
            // Pattern yyMMdd yields six digits in the device's default time zone; the value is
            // computed once and read from the store afterwards.
            installDate = new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
            KeyValueStore.getInstance().putString("key_install_date", installDate);
        }
    }

    public static void initPackagePath(Context context) {
        packageName = PackageUtils.getPackageName(context);
        if (StringUtils.isEmpty(packageName)) {
            return;
        }

        // Example: "com.ex.app" splits into three parts and becomes "0com0ex0app"; a name without
        // a dot leaves packagePath unchanged.
        if (packageName.contains(".")) {
            // The dot is escaped because split takes a regular expression.
            String[] packageArray = packageName.split("\\.");
            int length = packageArray.length;
            if (length > 0) {
                StringBuilder tag = new StringBuilder();
                for (int i = 0; i < length; ++i) {
                    tag.append("0").append(packageArray[i]);
                }
                packagePath = tag.toString();
            }
        }
    }

    public static void initVersion(SdkSettings settings) {
        String versionName = settings.getVersionName();
        if (StringUtils.isEmpty(versionName)) {
            return;
        }
        // Example: package "com.ex.app" with version name "x" gives fullVersion "com.ex.app.x" and
        // versionTag "0com0ex0app0x".
        fullVersion = getPackageName() + "." + versionName;
        versionTag = getPackagePath() + "0" + versionName;
    }

    // 设置 日期 和 多queueId
    public static void setInstallDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }

        // Updates the field and the store but does not rebuild fullCleanId; setCleanQid does that,
        // which is why saveInstallInfo sets the date before the qid.
        installDate = date;
        KeyValueStore.getInstance().putString("key_install_date", installDate);
    }

    public static void setCleanQid(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        KeyValueStore.getInstance().putString("key_clean_qid", value);

        cleanQid = value;
        fullCleanId = cleanQid + installDate;
    }

    /**
     * Changes nothing unless both values are non-empty; otherwise it clears first-open in memory
     * and in the store, then saves the date and the qid.
     */
    public static void saveInstallInfo(String cleanId, String date) {
        if (TextUtils.isEmpty(cleanId)
                || TextUtils.isEmpty(date)) {
            return;
        }

        firstOpen = false;
        KeyValueStore.getInstance().putBoolean("key_is_app_first_open", false);
        setInstallDate(date);
        setCleanQid(cleanId);
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static long getLastInstallTime() {
        // Returns 0 when saveLastInstallTime has never run.
        return KeyValueStore.getInstance().getLong("key_app_last_install_time", 0L);
    }

    public static void saveLastInstallTime() {
        KeyValueStore.getInstance().putLong("key_app_last_install_time", System.currentTimeMillis());
    }

    /**
     * Reads the store rather than the cleanQid field, so it reflects persisted state even before
     * initCleanQid runs.
     */
    public static boolean isCleanQidMissing() {
        String value = KeyValueStore.getInstance().getString("key_clean_qid", null);
        return StringUtils.isEmpty(value);
    }

    public static String getCleanQid() {
        return cleanQid;
    }

    public static String getFullCleanId() {
        return fullCleanId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void initAll() {
        // Set before any other step, so isInitialized is already true if a later step throws.
        initialized = true;

        // 线程池配置
        int threadCount = settings.getThreadCount();
        ThreadUtils.setThreadCount(threadCount);

        // 数据提供者
        ProviderHolder.initProvider(settings);

        // 设置 URL
        UrlConfig.initUrls(debugMode);

        // 事件回调 和 异常回调
        SdkListenerManager.getInstance().setEventCallback(settings.getEventCallback());
        SdkListenerManager.getInstance().setErrorCallback(settings.getErrorCallback());

        // 应用信息初始化
        Initializer.init(context, settings.getAppInfoProvider());

        // 首次打开app
        initFirstOpen();

        // 记录安装时间
        initInstallDate();

        // 初始化包名
        initPackagePath(context);

        // 初始化全版本号
        initVersion(settings);

        // 记录清理 qid
        initCleanQid(settings);
    }
}
