package com.velnofen.torvarel.common.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnofen.torvarel.common.R;
import com.velnofen.torvarel.common.titlebar.TitleBar;
import com.velnofen.torvarel.common.titlebar.TitleBarMenu;
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem;

/**
 * 头部TitleBarActivity的基类
 *
 */
public abstract class TitleBarActivity extends BaseActivity {

    public TitleBar titleBar;

    public boolean isShow = true;

    public int titleHeight;//title的高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dimensions are truncated to whole pixels.
        titleHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        int lpadding = (int) getResources().getDimension(R.dimen.title_bar_l_padding);
        int rpadding = (int) getResources().getDimension(R.dimen.title_bar_r_padding);
        titleBar = new TitleBar(this, null);
        titleBar.setBackgroundColor(getResources().getColor(R.color.backgroundColor));
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        titleBar.setLayoutParams(p);
        //给标题 设置一个padding
        titleBar.setPadding(lpadding, 0, rpadding, 0);
        getRootView().addView(titleBar);
        // initMenu calls the overridable menu hooks from within onCreate, so fields that a
        // subclass sets up in its own onCreate after super are not ready yet.
        initMenu();
        // The default back action finishes the activity; subclasses replace it through
        // setOnBackClickListener.
        setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClickListener(View v) {
                finish();
            }
        });
    }

    /**
     * 设置更多菜单
     */
    public void onCreateMoreMenu(TitleBarMenu menu) {

    }

    /**
     * 设置主菜单
     */
    public void onCreateMenu(TitleBarMenu menu) {

    }

    /**
     * Builds fresh menus on every call, so invalidateMenu reruns both hooks and replaces the menus
     * on the title bar.
     */
    private void initMenu() {
        TitleBarMenu menuMore = new TitleBarMenu(this);
        onCreateMoreMenu(menuMore);
        titleBar.setMoreMenu(menuMore);
        TitleBarMenu menu = new TitleBarMenu(this);
        onCreateMenu(menu);
        titleBar.setMenu(menu);
        titleBar.setOnMenuSelectedListener(new TitleBar.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(TitleBarMenuItem item) {
                TitleBarActivity.this.onMenuSelected(item);
            }
        });
        titleBar.invalidateMenus();
    }

    public void onMenuSelected(TitleBarMenuItem item) {

    }

    /**
     * 设置返回按钮的背景图
     */
    public void setBackIcon(int resid) {
        titleBar.setBackIcon(resid);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleBar.setTitle(title);
        // Also calls super so the window title matches the bar.
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleBar.setTitle(titleId);
        super.setTitle(titleId);
    }

    public void setCustomTitle(View customTitle) {
        titleBar.setCustomTitle(customTitle);
    }

    public void setCustomTitle(View customTitle, RelativeLayout.LayoutParams params) {
        titleBar.setCustomTitle(customTitle, params);
    }

    /**
     * 设置返回按钮的监听
     */
    public void setOnBackClickListener(TitleBar.OnBackClickListener onBackClickListener) {
        titleBar.setOnBackClickListener(onBackClickListener);
    }

    /**
     * 是否显示标题栏下面的横线
     */
    public void showTitleBarDivider(boolean isShow) {
        titleBar.showLine(isShow);
    }

    /**
     * 获取标题栏的显示高度
     */
    public int getTitleBarHeight() {
        // The value comes from TitleBar, not from titleHeight or the current animated height.
        return TitleBar.getTitleBarHeight(this);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 外部动态设置更多菜单
     */
    public void invalidateMenu() {
        // androidx.activity's own invalidateMenu (same name) is called from its onCreate, before the bar exists
        if (titleBar == null) {
            super.invalidateMenu();
            return;
        }
        initMenu();
    }

    /**
     * 动画显示标题栏
     */
    public void showTitleBarAnimation() {
        // isShow flips before the animation starts, so a repeat call during the 300 ms animation
        // returns early. Only the layout height changes here; hideTitleBar and showTitleBar change
        // visibility without touching isShow.
        if (isShow) {
            return;
        }
        isShow = true;
        // The bar grows from 0 to titleHeight px, updating the layout height on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, titleHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                params.height = curValue;
                titleBar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * 动画隐藏标题栏
     */
    public void hideTitleBarAnimation() {
        if (!isShow) {
            return;
        }
        isShow = false;
        // The bar shrinks from titleHeight to 0 px while staying VISIBLE.
        ValueAnimator animator = ValueAnimator.ofInt(titleHeight, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                params.height = curValue;
                titleBar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * 是否显示标题栏
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 是否显示返回键
     */
    public void showBack(boolean isShow) {
        titleBar.showBack(isShow);
    }

    public ViewGroup.LayoutParams createMenuLayoutParam(int width, int height) {
        return TitleBar.createCustomViewLayoutParam(width, height);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
