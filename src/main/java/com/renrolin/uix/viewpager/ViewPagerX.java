/*
 * shownPosition records the page last shown. Every page selection, showPage call and page creation
 * becomes an onPageHide for the old page and init and show calls for the new one. Page views come
 * only from a BasePagerAdapter; with any other adapter the position is tracked but no Page
 * callbacks fire. A page can be instantiated after it was selected, so onPageViewCreated completes
 * the show once its view exists.
 */
package com.renrolin.uix.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A ViewPager that tells its pages (views that implement Page) when they are first shown,
 * shown and hidden.
 */
public class ViewPagerX extends ViewPager {

    /**
     * -1 means nothing shown yet; it is reset with every new adapter.
     */
    public int shownPosition = -1;
    /**
     * Remembers, per view object, that onPageInit has run. Weak keys let destroyed page views be
     * collected, and a page instantiated anew is a new object, so it is inited again.
     */
    private final Set<View> initedPages = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public ViewPagerX(Context context) {
        this(context, null);
    }

    public ViewPagerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only selections the pager reports reach this listener; showPage covers the
                // others.
                dispatchShow(position);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof BasePagerAdapter) {
            ((BasePagerAdapter) adapter).viewPagerX = this;
        }
        // Forgets the shown page so the next show is not skipped as a repeat of a position from
        // the old adapter.
        shownPosition = -1;
        super.setAdapter(adapter);
    }

    /** Moves to the page without animation and shows it (also when it is the current page). */
    public void showPage(int position) {
        // setCurrentItem may already dispatch onPageSelected and show the page; in that case the
        // call below returns at once because shownPosition already matches.
        if (getCurrentItem() != position) {
            setCurrentItem(position, false);
        }
        dispatchShow(position);
    }

    private View pageView(int position) {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof BasePagerAdapter ? ((BasePagerAdapter) adapter).getPageView(position) : null;
    }

    private void dispatchShow(int position) {
        // A repeat of the shown position is ignored, so a page never gets onPageShow twice in a
        // row.
        if (position == shownPosition) {
            return;
        }
        // pageView(-1) returns null, so the first show hides nothing.
        View old = pageView(shownPosition);
        if (old instanceof Page) {
            ((Page) old).onPageHide();
        }
        shownPosition = position;
        View view = pageView(position);
        // Null when the page is not instantiated yet; onPageViewCreated delivers the show later.
        if (view != null) {
            showPageView(view);
        }
    }

    private void showPageView(View view) {
        if (view instanceof Page) {
            // add returns true only the first time for this view, so onPageInit runs once, before
            // its first onPageShow.
            if (initedPages.add(view)) {
                ((Page) view).onPageInit();
            }
            ((Page) view).onPageShow();
        }
    }

    /** Called by BasePagerAdapter: a page shown before its view existed gets its calls now. */
    void onPageViewCreated(int position, View view) {
        // Shows the new view only if its position is the one already marked shown.
        if (position == shownPosition) {
            showPageView(view);
        }
    }
}
