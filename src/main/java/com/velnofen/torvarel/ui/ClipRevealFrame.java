package com.velnofen.torvarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that overlays open and close with a circular reveal; the reveal itself is the
 * platform's (ViewAnimationUtils.createCircularReveal on this view).
 */
public class ClipRevealFrame extends FrameLayout {

    public ClipRevealFrame(Context context) {
        this(context, null);
    }

    public ClipRevealFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipRevealFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
