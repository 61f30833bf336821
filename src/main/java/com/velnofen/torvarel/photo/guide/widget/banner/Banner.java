/*
 * Hosts a BannerViewPager that fills the frame and feeds it pages built on demand from a list of
 * items. setIndicator registers the indicator as a page-change listener, and setHolderCreator
 * supplies the factory. setPages copies the items, installs a fresh adapter and resets the
 * indicator to the new count at position 0. The adapter reports zero pages while no factory is
 * set, so setHolderCreator belongs before setPages.
 */
package com.velnofen.torvarel.photo.guide.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renrolin.uix.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

import app.banner.callback.ViewFactory;

/**
 * Pages made by a {@link ViewFactory} from a list of items, swiped in a {@link BannerViewPager},
 * with an optional page indicator that follows them.
 */
public class Banner extends FrameLayout {

    private final BannerViewPager viewPager;
    /**
     * A private copy of the items, so later changes to the caller's list do not reach the adapter;
     * each setPages clears and refills it.
     */
    private final List<Object> pages = new ArrayList<>();
    private Indicator indicator;
    private ViewFactory holderCreator;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Links the indicator to the pages. With attachToBanner it is also placed inside the banner, at
     * the bottom; otherwise it stays where its own layout put it.
     */
    public Banner setIndicator(Indicator indicator, boolean attachToBanner) {
        // Unhooks the previous indicator so that only one listener follows the pager. If that old
        // view was attached, it stays inside the banner.
        if (this.indicator != null) {
            viewPager.removeOnPageChangeListener(this.indicator);
        }
        this.indicator = indicator;
        if (indicator != null) {
            viewPager.addOnPageChangeListener(indicator);
            if (attachToBanner) {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the indicator is detached from its old layout first.
                if (indicator.getParent() instanceof ViewGroup) {
                    ((ViewGroup) indicator.getParent()).removeView(indicator);
                }
                // Full width and its own height, pinned by gravity to the bottom edge over the
                // pager.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = android.view.Gravity.BOTTOM;
                addView(indicator, params);
            }
        }
        return this;
    }

    public Banner setHolderCreator(ViewFactory holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public Banner setPages(List<?> items) {
        pages.clear();
        if (items != null) {
            pages.addAll(items);
        }
        // A new adapter each time makes the pager drop its old pages, rebuild from the new list
        // and start again at the first page.
        viewPager.setAdapter(new BannerAdapter());
        if (indicator != null) {
            // Counted from the copied list, so a null or empty list gives a count of 0.
            indicator.setCount(pages.size());
            indicator.setPosition(0);
        }
        return this;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero without a factory, because instantiateItem has nothing to build a page with.
            return holderCreator == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by the view itself, since instantiateItem returns the very view it
            // added.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The factory gets the position and its item. The returned view must not already have
            // a parent, because it is added to the container here.
            View view = holderCreator.createView(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
