/*
 * One shared instance; load passes the context to the DefaultConfig singleton, calling its load
 * and then its refresh, in that order.
 */
package app.sdk.core.module.loader;

import android.content.Context;

import app.init.DefaultConfig;

/**
 * 加载设备标识模块：OAID（MSA SDK）与设备指纹
 */
public class ModuleLoader {

    public static final ModuleLoader instance = new ModuleLoader();

    public static ModuleLoader getInstance() {
        return instance;
    }

    public void load(Context context) {
        DefaultConfig.getInstance().load(context);
        DefaultConfig.getInstance().refresh(context);
    }
}
