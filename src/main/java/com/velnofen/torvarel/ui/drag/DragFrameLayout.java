/*
 * Moves its first child vertically under one finger and animates it back on release.
 * onInterceptTouchEvent records where a gesture starts and claims it once the finger has moved
 * mostly vertically past the touch slop, firing onStart. After that, onTouchEvent offsets the
 * first child by the distance from the start point. On up or cancel the child slides back over
 * 200ms, and onReduction fires when it arrives.
 */
package com.velnofen.torvarel.ui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose content can be pulled up or down with one finger; on release it springs back.
 * The listener hears when a drag starts and when the content is back in place.
 */
public class DragFrameLayout extends FrameLayout {

    public interface DragListener {
        void onStart();

        void onReduction();
    }

    private final int touchSlop;
    private DragListener dragListener;
    private float downX;
    /**
     * Taken from the gesture's ACTION_DOWN; every later offset is measured from it, so the content
     * stays under the finger.
     */
    private float downY;
    private boolean dragging;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the content back in place at once, ending any drag. */
    public void reset() {
        dragging = false;
        if (getChildCount() > 0) {
            // Cancelling the spring-back also skips its end action, so onReduction is not called
            // for that animation.
            getChildAt(0).animate().cancel();
            getChildAt(0).setTranslationY(0);
        }
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Needs one finger, a move beyond the slop, and at least twice as much vertical as
                // horizontal movement. With a slop of 16, dx 10 and dy 30 claims the drag, while
                // dx 20 and dy 30 does not.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onStart();
                    }
                    // Returning true takes the gesture from the child, which receives
                    // ACTION_CANCEL, and routes later events to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // The offset is not clamped, so the content follows the finger up or down by
                    // any distance.
                    content.setTranslationY(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content != null) {
                    content.animate().translationY(0).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (dragListener != null) {
                                dragListener.onReduction();
                            }
                        }
                    }).start();
                } else if (dragListener != null) {
                    // With no child there is nothing to animate, so onReduction fires at once.
                    dragListener.onReduction();
                }
                return true;
            default:
                return true;
        }
    }
}
