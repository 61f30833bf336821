/*
 * Extends ViewPager with a switch that turns off touch paging, plus a setter that reaches
 * ViewPager's private first-layout flag through reflection.
 */
package com.velnofen.torvarel.photo.guide.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/** A ViewPager whose swiping can be turned off. */
public class BannerViewPager extends ViewPager {

    /**
     * While false, the pager neither takes touches from its children nor pages on a swipe;
     * setCurrentItem still moves it.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Sets ViewPager's first-layout flag. After a new adapter, false lets the next layout keep the
     * current item instead of jumping to it without a scroll.
     */
    public void setFirstLayoutToField(boolean firstLayout) {
        try {
            // The field is private in ViewPager, so it is looked up by name. If the lookup or the
            // write fails, the stack trace is printed and the flag keeps its value.
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(this, firstLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False here leaves every gesture to the child pages.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
