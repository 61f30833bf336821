/*
 * Keeps ViewPager's own paging and only guards its two touch entry points: an
 * IllegalArgumentException from either is caught, and the event is reported as not handled.
 */
package com.velnofen.torvarel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of zoomable images: a pinch in a page can hand ViewPager a pointer it no longer
 * tracks, and the IllegalArgumentException that follows is dropped instead of crashing.
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same guard for events the pager already owns; the failing event is simply lost.
            return false;
        }
    }
}
