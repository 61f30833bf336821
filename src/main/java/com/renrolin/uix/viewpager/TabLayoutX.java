/*
 * Builds a row of tab views for a ViewPagerX and keeps their selected look in step with the
 * pager's current page. The constructor inflates a layout holding a tab container, a base line and
 * an UnderlinePageIndicator, then applies any styled attributes. setupWithViewPage must run after
 * the pager has its adapter and after any custom TabProviderX is set. It creates one tab per
 * adapter page, titles each, marks the chosen index as selected and shows that page. This view is
 * registered as the indicator's page-change listener, so selection changes restyle every tab, and
 * a tab click moves the pager to the index stored in the tab's tag.
 */
package com.renrolin.uix.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrolin.uix.R;

public class TabLayoutX extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public LinearLayout mTabContainer;
    public View mTabBaseLine;
    public UnderlinePageIndicator mPageIndicator;
    public ViewPagerX viewPagerX;
    /**
     * Default provider builds single-line, centred 15sp text tabs that are red when selected and
     * grey otherwise. setTabProvider changes which provider builds tabs in the next
     * setupWithViewPage, and also which one restyles the existing tabs.
     */
    public TabProviderX tabProviderX = new TabProviderX() {
        @Override
        public View createTab(Context context, int position) {
            TextView tabView = new TextView(context);
            tabView.setSingleLine();
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return tabView;
        }

        @Override
        public void setTitle(View tabView, int position, CharSequence title) {
            ((TextView)tabView).setText(title);
        }

        @Override
        public void setSelectState(View tabView, int position) {
            TextView tab = (TextView) tabView;
            tab.setTextColor(0xFFF55B50);
        }

        @Override
        public void setNormalState(View tabView, int position) {
            TextView tab = (TextView) tabView;
            tab.setTextColor(0xFF999999);
        }
    };
    public TabLayoutXSwitchListener tabLayoutXSwitchListener;


    public TabLayoutX(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_tab_x, this);
        mTabContainer = findViewById(R.id.tab_container);
        mTabBaseLine = findViewById(R.id.tab_base_line);
        mPageIndicator = findViewById(R.id.indicator);
        mPageIndicator.setFades(false);
        // The listener goes on the indicator rather than on the pager, so selection callbacks
        // reach this view through the indicator.
        mPageIndicator.setOnPageChangeListener(this);
        // With no attributes, the margins, colours and sizes from the inflated layout are left as
        // they are.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabLayoutX);
            int selectIndicatorColor = ta.getColor(R.styleable.TabLayoutX_select_indicator_color, 0xFFF55B50);
            int baseLineColor = ta.getColor(R.styleable.TabLayoutX_base_line_color, Color.TRANSPARENT);
            int indicatorMarginBottom = ta.getDimensionPixelSize(R.styleable.TabLayoutX_indicator_marginBottom, 0);
            // When the attribute is absent, Integer.MAX_VALUE is passed unchanged to
            // setUnderlineWidth.
            int indicatorWidth = ta.getDimensionPixelSize(R.styleable.TabLayoutX_indicator_width, Integer.MAX_VALUE);
            setSelectIndicatorColor(selectIndicatorColor);
            setBaseLineColor(baseLineColor);
            setIndicatorMarginBottom(indicatorMarginBottom);
            setIndicatorWidth(indicatorWidth);
            ta.recycle();
        }
    }

    public void setupWithViewPage(ViewPagerX viewPagerX) {
        setupWithViewPage(viewPagerX, 0);
    }

    public void setupWithViewPage(ViewPagerX viewPagerX, int index) {
        // The field starts with a default provider, so this only throws after
        // setTabProvider(null).
        if (tabProviderX == null)
            throw new RuntimeException("必须提供BqTabProvider");
        // Clearing first makes a repeat call rebuild the tabs instead of appending a second set.
        mTabContainer.removeAllViews();
        this.viewPagerX = viewPagerX;
        mPageIndicator.setViewPager(viewPagerX);
        PagerAdapter adapter = viewPagerX.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = tabProviderX.createTab(getContext(), i);
            // Only the first tab is handed to the indicator.
            if (i == 0) {
                mPageIndicator.setTabView(tabView);
            }
            // Layout params set by the provider are kept. Otherwise each tab gets width 0 and
            // weight 1, so the tabs share the container width equally; with three tabs, each takes
            // a third.
            if (tabView.getLayoutParams() == null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            mTabContainer.addView(tabView);
            tabProviderX.setTitle(tabView, i, adapter.getPageTitle(i));
            // An index outside 0..count-1 leaves every tab in the normal state.
            if (i == index)
                tabProviderX.setSelectState(tabView, i);
            else
                tabProviderX.setNormalState(tabView, i);
            tabView.setOnClickListener(this);
            // The tag holds the boxed position, which onClick casts back to int.
            tabView.setTag(i);
        }
        // Runs last, so the tabs already exist when the page is shown.
        viewPagerX.showPage(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Child i of the container is restyled as page i. This matches because setupWithViewPage
        // adds one child per page, in page order.
        int count = viewPagerX.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (i == position)
                tabProviderX.setSelectState(mTabContainer.getChildAt(i), i);
            else
                tabProviderX.setNormalState(mTabContainer.getChildAt(i), i);
        }
        // The listener is called only after every tab has been restyled for the new position.
        if (tabLayoutXSwitchListener != null) {
            tabLayoutXSwitchListener.onTabSwitch(this, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // While the layout is disabled, tab clicks are ignored.
        if (isEnabled()) {
            int index = (int) v.getTag();
            clickTab(index);
        }
    }

    private void clickTab(int index) {
        // Clicking the tab that is already current does not call setCurrentItem again.
        if (viewPagerX.getCurrentItem() != index) {
            viewPagerX.setCurrentItem(index);
        }
    }

    /**
     * 设置tab是否与标题一样宽
     */
    public void useTabViewWidth(boolean value) {
        mPageIndicator.useTabViewWidth(value);
    }

    /**
     * 设置滑块的高度
     */
    public void setIndicatorHeight(int height){
        // Changes the indicator's existing layout params in place.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mPageIndicator.getLayoutParams();
        lp.height = height;
    }

    /**
     * 设置滑动块距离底部的距离
     */
    public void setIndicatorMarginBottom(int value) {
        // The indicator and the base line get the same bottom margin, so they stay lined up.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mPageIndicator.getLayoutParams();
        lp.bottomMargin = value;
        lp = (MarginLayoutParams) mTabBaseLine.getLayoutParams();
        lp.bottomMargin = value;
    }

    /**
     * 设置滑动块的宽度
     */
    public void setIndicatorWidth(int value) {
        mPageIndicator.setUnderlineWidth(value);
    }

    /**
     * 设置tab容器的对齐方式
     */
    public void setTabContainer(int gravity){
        mTabContainer.setGravity(gravity);
    }

    public UnderlinePageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public void setSelectIndicatorColor(int color) {
        mPageIndicator.setSelectedColor(color);
    }

    public void setBaseLineColor(int color) {
        mTabBaseLine.setBackgroundColor(color);
    }

    public void setTabProvider(TabProviderX customProvider){
        tabProviderX = customProvider;
    }

    public void setTabLayoutXSwitchListener(TabLayoutXSwitchListener tabLayoutXSwitchListener) {
        this.tabLayoutXSwitchListener = tabLayoutXSwitchListener;
    }

    /**
     * Counts the tabs built by the last setupWithViewPage.
     */
    public int getTabCount() {
        return mTabContainer.getChildCount();
    }

    public View getTabView(int index) {
        return mTabContainer.getChildAt(index);
    }

    /**
     * Reads the pager directly, so setupWithViewPage must have run first.
     */
    public int getCurrentTab(){
        return viewPagerX.getCurrentItem();
    }

    /**
     * Each callback after createTab receives the view that createTab returned for that same
     * position.
     */
    public interface TabProviderX {
        View createTab(Context context, int position);

        void setTitle(View tabView, int position, CharSequence title);

        void setSelectState(View tabView, int position);

        void setNormalState(View tabView, int position);
    }

    public interface TabLayoutXSwitchListener {
        void onTabSwitch(TabLayoutX tabLayoutX, int index);
    }
}
