/*
 * Provides a lazily created singleton IdentifierService that forwards its calls to helper classes:
 * initialize loads modules through ModuleLoader, load starts DeviceIdHelper and refresh starts
 * AntiFraudHelper. getVaid, getAAID and getOAID read their values from AntiFraudHelper and
 * DeviceIdStore. getUdid returns a fixed string, getAppId returns null and release does nothing,
 * so only the other methods depend on device state.
 */
package app.init;

import android.content.Context;

import f.t.a.callback.identifier.IdentifierService;
import app.antifraud.AntiFraudHelper;
import app.deviceid.DeviceIdHelper;
import app.deviceid.DeviceIdStore;
import app.sdk.core.module.loader.ModuleLoader;

/**
 * 默认的标识服务实现（单例）
 */
public class DefaultConfig implements IdentifierService {

    public static DefaultConfig instance;

    public static DefaultConfig getInstance() {
        // Double-checked locking creates the single instance on first use.
        if (null == instance) {
            synchronized (DefaultConfig.class) {
                if (null == instance) {
                    instance = new DefaultConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String getVaid() {
        return AntiFraudHelper.getDeviceId();
    }

    /**
     * @param context 上下文
     */
    @Override
    public void initialize(Context context) {
        ModuleLoader.getInstance().load(context);
    }

    /**
     * @param context 上下文
     */
    @Override
    public void load(Context context) {
        DeviceIdHelper.initSdk(context);
    }

    /**
     * @param context 上下文
     */
    @Override
    public void refresh(Context context) {
        AntiFraudHelper.init(context);
    }

    @Override
    public String getAAID() {
        return DeviceIdStore.getAaid();
    }

    @Override
    public String getOAID() {
        return DeviceIdStore.getOaid();
    }

    /**
     * @param context 上下文
     */
    @Override
    public void release(Context context) {
    }

    @Override
    public String getUdid() {
        return "a";
    }

    @Override
    public String getAppId() {
        return null;
    }

    /**
     * 应用渠道（AttributionManager、HostLinkConfig 按渠道选择地址）
     */
    public String getAppChannel() {
        // Reads the channel that AppInfo.setup copied from SdkSettings, so this is null before
        // setup runs.
        return AppInfo.getChannel();
    }
}
