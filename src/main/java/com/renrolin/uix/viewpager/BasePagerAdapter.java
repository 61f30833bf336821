/*
 * instantiateItem creates each page view anew and records it by position in views. It then tells
 * the attached ViewPagerX, so a page already marked as shown gets its Page calls once its view
 * exists. destroyItem drops the record and removes the view.
 */
package com.renrolin.uix.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter of plain views: getView makes the view of a page each time the pager
 * instantiates it.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Holds only pages currently instantiated; getPageView returns null for any other position.
     */
    public SparseArray<View> views = new SparseArray<>();
    public ViewPagerX viewPagerX;

    public abstract View getView(Context context, int position);

    /** The view of a page the pager holds now, or null. */
    public View getPageView(int position) {
        return views.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container.getContext(), position);
        views.put(position, view);
        container.addView(view);
        if (viewPagerX != null) {
            viewPagerX.onPageViewCreated(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the entry only if it still maps to this view, so a newer view for the same
        // position is kept.
        if (views.get(position) == object) {
            views.remove(position);
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself serves as the page key returned by instantiateItem.
        return view == object;
    }
}
