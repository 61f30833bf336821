/*
 * Runs work on the main looper or on one lazily started background HandlerThread shared by every
 * caller, so background tasks run one at a time in the order posted.
 */
package com.renrolin.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Posts work to the main thread or to one background thread.
 */
public class TaskUtil {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static Handler sBackgroundHandler;

    /**
     * synchronized so two first callers cannot start two threads; the shown code never quits the
     * thread once started.
     */
    private static synchronized Handler backgroundHandler() {
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("TaskUtil-background");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public static void postOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sUiHandler.post(runnable);
        }
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even on the main thread, unlike postOnUiThread.
        sUiHandler.postDelayed(runnable, delayMillis);
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        backgroundHandler().post(runnable);
    }

    public static void postOnBackgroundThreadDelayed(Runnable runnable, long delayMillis) {
        backgroundHandler().postDelayed(runnable, delayMillis);
    }
}
