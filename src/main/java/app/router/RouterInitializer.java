/*
 * Starts ARouter for the application, and first turns on its logging and debug mode when debug is
 * requested.
 */
package app.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterInitializer {

    public static void init(Application app, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(app);
    }

}
