/*
 * Lifecycle callbacks that ViewPagerX gives to page views implementing this interface.
 */
package com.renrolin.uix.viewpager;

/**
 * A view shown as a page (a tab or a pager page). onPageInit runs once, before the first
 * onPageShow; onPageShow/onPageHide run each time the page comes into or leaves view.
 */
public interface Page {

    void onPageInit();

    void onPageShow();

    void onPageHide();
}
