package com.velnofen.torvarel.photo.camera.lib;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.velnofen.torvarel.photo.R;

/**
 * The tap-to-focus frame of the camera preview: centred on the tapped point while focusing, then
 * showing success or failure, and hidden a second later when set to disappear.
 */
public class FocusImageView extends AppCompatImageView {

    private static final long HIDE_DELAY = 1000;

    private boolean disappear = true;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /** Whether a focus result hides the frame after a second. */
    public void setDisappear(boolean disappear) {
        this.disappear = disappear;
        if (!disappear) {
            removeCallbacks(hide);
        }
    }

    public void startFocus(Point point) {
        removeCallbacks(hide);
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setImageResource(R.drawable.ic_focus_focusing);
        setVisibility(View.VISIBLE);
        ScaleAnimation shrink = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(300);
        startAnimation(shrink);
    }

    public void onFocusSuccess() {
        showResult(R.drawable.ic_focus_success);
    }

    public void onFocusFailed() {
        showResult(R.drawable.ic_focus_failed);
    }

    private void showResult(int resId) {
        setImageResource(resId);
        removeCallbacks(hide);
        if (disappear) {
            postDelayed(hide, HIDE_DELAY);
        }
    }
}
