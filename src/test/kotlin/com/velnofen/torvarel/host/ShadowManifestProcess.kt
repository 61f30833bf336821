/*
 * Shadows ActivityManager so the running-process list names the app's process the way a device
 * does. The entry named after the package is renamed to the application info's process name, and
 * every other entry stays as it is.
 */
package com.velnofen.torvarel.host

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager

/**
 * Host side (robolectric.properties): Robolectric lists the app's own process under the package name;
 * a device names it as the manifest's `android:process` (the name `App.onCreate` checks).
 */
@Implements(ActivityManager::class)
class ShadowManifestProcess : ShadowActivityManager() {

    @Implementation
    override fun getRunningAppProcesses(): List<RunningAppProcessInfo> {
        val app = RuntimeEnvironment.getApplication()
        return super.getRunningAppProcesses().onEach {
            if (it.processName == app.packageName) it.processName = app.applicationInfo.processName
        }
    }
}
