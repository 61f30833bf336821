/*
 * Names the current process by matching its pid against the system's running-process list, and
 * compares that name with an expected one.
 */
package com.velnofen.torvarel.common.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import app.sdk.SdkModule;

/**
 * 进程工具: the name of the process this code runs in.
 */
public class AppProcessUtil {

    public static boolean isMainProcess(Context context, String processName) {
        // TextUtils.equals is null-safe, so a null expected name matches only a null result.
        return TextUtils.equals(processName, getProcessName(context));
    }

    /**
     * The running process with this pid; /proc/pid/cmdline when the system lists none.
     */
    public static String getProcessName(Context context) {
        final int pid = Process.myPid();
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // The list or the manager may be null, and then the lookup falls through to SdkModule by
        // pid.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return SdkModule.getProcessName(pid);
    }
}
