/*
 * The pager's current position and fractional offset live in two fields that the scroll and
 * selection callbacks update and onDraw reads. setViewPager must be called before anything is
 * drawn; calling it again moves the listener from the old pager to the new one. The line's width
 * is chosen in onDraw from the slot, underlineWidth or the tab view's width.
 */
package com.renrolin.uix.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The underline under the current tab of a TabLayoutX: one slot per page across the width,
 * the line centred in the slot and sliding with the pager's scroll. It listens to the pager
 * and passes every page change on to its own listener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public View tabView;
    public boolean useTabViewWidth;
    /**
     * Integer.MAX_VALUE means no limit, so the line fills its whole slot.
     */
    public int underlineWidth = Integer.MAX_VALUE;
    public boolean fades;
    public int position;
    public float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF55B50);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setUnderlineWidth(int width) {
        this.underlineWidth = width;
        invalidate();
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
        invalidate();
    }

    public void useTabViewWidth(boolean value) {
        this.useTabViewWidth = value;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the previous pager so it stops driving this indicator.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Read immediately so the line sits correctly before the first scroll event.
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // One slot per page. For example, width 400, no padding and 4 pages give 100 px slots.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float lineWidth = Math.min(slot, underlineWidth);
        // When enabled and the tab view has been measured, the tab's width replaces
        // underlineWidth, still capped at the slot.
        if (useTabViewWidth && tabView != null && tabView.getWidth() > 0) {
            lineWidth = Math.min(slot, tabView.getWidth());
        }
        float left = getPaddingLeft() + slot * (position + positionOffset) + (slot - lineWidth) / 2;
        // Fills the view's height inside its padding.
        canvas.drawRect(left, getPaddingTop(), left + lineWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        // During a swipe, position is the left-hand page and the offset is the fraction from 0 to
        // 1 toward the next one.
        this.positionOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The offset is reset so a selection made without scrolling still lands exactly on the
        // slot.
        this.positionOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to draw for a state change; it is only forwarded.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
