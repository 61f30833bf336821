/*
 * Tracks whether the app has any started activity and tells registered listeners when that flips
 * between foreground and background. register installs one shared tracker as the application's
 * lifecycle callback. onActivityStarted and onActivityStopped adjust a static started count and
 * call updateState, which compares the new state with the previous one and dispatches once per
 * change. Listeners are held weakly in ListenerRef slots, so a collected listener stops receiving
 * calls and its slot is reused by the next addListener. Each method that touches the listener list
 * is synchronized on the class.
 */
package app.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityTracker instance;
    /**
     * Started minus stopped activities; any value above zero counts as foreground.
     */
    public static int startedCount = 0;
    /**
     * Both flags start false, so the first updateState after the first start fires only
     * onForeground; from then on exactly one flag is true and each transition fires once.
     */
    public static boolean wasForeground = false;
    public static boolean wasBackground = false;
    public static final List<ListenerRef> listeners = new LinkedList<>();
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    /** 监听当前应用前后台切换 */
    public static synchronized void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        // 优先替换死掉的引用
        final int count = listeners.size();
        for(int i = 0; i < count; ++i) {
            ListenerRef ref = listeners.get(i);
            if (!ref.isAlive()) {
                ref.set(listener);
                return;
            }
        }
        // 前面没有替换的，就直接追加到后面
        listeners.add(new ListenerRef(listener));
    }

    /** 是否有已启动（处于 started 状态）的 Activity */
    public static boolean hasStartedActivity() {
        return startedCount > 0;
    }

    public static synchronized void dispatchBackground(Activity activity) {
        for(ListenerRef ref : listeners) {
            ForegroundListener instance = ref.get();
            if (instance != null) {
                instance.onBackground(activity);
            }
        }
    }

    public static synchronized void dispatchForeground(Activity activity) {
        for(ListenerRef ref : listeners) {
            ForegroundListener instance = ref.get();
            if (instance != null) {
                instance.onForeground(activity);
            }
        }
    }

    /** 注册监听 */
    public static void register(Application application) {
        // Double-checked creation registers the callback with one Application only, and later
        // calls, even with another Application, change nothing.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    public static synchronized void removeListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }

        final int count = listeners.size();
        for(int i = 0; i < count; ++i) {
            ListenerRef ref = listeners.get(i);
            // Compares by identity and clears the slot instead of removing it, so the list indices
            // stay valid during the loop and addListener can reuse the slot.
            if (ref.get() == listener) {
                ref.clear();
            }
        }
    }

    /**
     * Example: with two started activities, stopping one leaves the count at 1 and fires nothing;
     * stopping the other drops it to 0, wasBackground is false, so onBackground fires with that
     * activity.
     */
    public static void updateState(Activity activity) {
        boolean foreground = hasStartedActivity();
        boolean background = !foreground;
        if (!wasForeground && foreground) {
            dispatchForeground(activity);
        }

        if (!wasBackground && background) {
            dispatchBackground(activity);
        }

        wasForeground = foreground;
        wasBackground = background;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        updateState(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        updateState(activity);
    }

    public interface ForegroundListener {
        /** 切换到前台运行 */
        void onForeground(Activity activity);

        void onReset();

        /** 切换到后台运行 */
        void onBackground(Activity activity);
    }

    /**
     * Mutable slot around a weak reference; clear nulls the reference itself, so both get and
     * isAlive then treat the slot as empty.
     */
    public static class ListenerRef {
        public WeakReference<ForegroundListener> listener;

        public ListenerRef(ForegroundListener listener) {
            this.listener = new WeakReference<>(listener);
        }

        public void clear() {
            this.listener = null;
        }

        public ForegroundListener get() {
            return this.listener == null ? null : this.listener.get();
        }

        public boolean isAlive() {
            return this.listener != null && this.listener.get() != null;
        }

        public void set(ForegroundListener listener) {
            this.listener = new WeakReference<>(listener);
        }
    }
}
