/*
 * Count, position and offset are kept private behind getters, so subclasses only draw. Only
 * onPageScrolled moves the indicator, since onPageSelected is empty, so a jump made without scroll
 * events needs setPosition.
 */
package com.renrolin.uix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page indicators: holds the page count, the current page and the scroll offset,
 * and follows a ViewPager when used as its page change listener.
 */
public abstract class Indicator extends View implements ViewPager.OnPageChangeListener {

    private int count;
    private int position;
    private float positionOffset;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // A new count can change the measured size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // The offset is cleared so drawing lands exactly on the new page.
        this.positionOffset = 0;
        invalidate();
    }

    public float getPositionOffset() {
        return positionOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
