/*
 * The methods act on the window and its decor flags and can be combined. setTransparent adds
 * layout flags, and setStatusBarMode changes only the light status bar flag; each keeps the flags
 * already set.
 */
package com.velnofen.torvarel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: drawn over by the content with a transparent colour, dark or light icons, and its
 * height.
 */
public class StatusBarUtil {

    /** Mode for {@link #setStatusBarMode}: the platform's light status bar flag (Android 6.0+). */
    public static final int TYPE_ANDROID_M = 3;

    /** Lets the content draw under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar overrides the status bar colour, so the transparent colour set
        // below would not show while this flag is on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only when this flag is set and the translucent flag is
        // cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing keeps the existing flags. LAYOUT_FULLSCREEN places the content under the bar, and
        // LAYOUT_STABLE keeps the reported insets fixed.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark (true) or light status bar icons. Only {@link #TYPE_ANDROID_M} is known; other modes
     * change nothing.
     */
    public static void setStatusBarMode(Activity activity, int type, boolean dark) {
        if (type != TYPE_ANDROID_M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // The light status bar flag gives dark icons, so dark=true sets it and dark=false
            // clears it.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The status bar height in px, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown, hence the fallback to 0. Example: a
        // 24dp dimension on a density-3 screen gives 72.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
