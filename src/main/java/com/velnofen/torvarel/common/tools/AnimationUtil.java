package com.velnofen.torvarel.common.tools;

import android.view.View;

/**
 * 动画工具: a tap's press-in scale (down to the given scale and back).
 */
public class AnimationUtil {

    private static final AnimationUtil INSTANCE = new AnimationUtil();

    public static AnimationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Scales the view to (scaleX, scaleY) in the first half of duration and back to 1 in the second.
     */
    public void viewAnimationScal(final View view, float scaleX, float scaleY, final long duration) {
        view.animate().cancel();
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(duration / 2).start();
            }
        }).start();
    }
}
