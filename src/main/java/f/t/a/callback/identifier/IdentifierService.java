/*
 * Only the lifecycle calls receive a Context; the string getters take no arguments and return
 * whatever the implementation holds.
 */
package f.t.a.callback.identifier;

import android.content.Context;

/**
 * 设备标识服务
 */
public interface IdentifierService {
    String getVaid();

    void initialize(Context context);

    void load(Context context);

    void refresh(Context context);

    String getAAID();

    String getOAID();

    void release(Context context);

    String getUdid();

    String getAppId();
}
