/*
 * Title-bar activity whose title is a SelectTitleView, half the screen wide, built once the base
 * title bar exists and installed as its custom title. Open/close toggles of that view go to the
 * abstract onToggleListener, the setTitle overloads write into it, and setCustomTitle throws.
 */
package com.velnofen.torvarel.common.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.velnofen.torvarel.common.widget.SelectTitleView;

public abstract class TitleArrowBarActivity extends TitleBarActivity {

    public SelectTitleView titleMenuView;

    public abstract void onToggleListener(boolean isOpen);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleMenu();
    }

    private void initTitleMenu() {
        titleMenuView = new SelectTitleView(this);
        titleMenuView.setToggleListener(new SelectTitleView.OnToggleListener() {
            @Override
            public void onToggle(boolean isOpen) {
                onToggleListener(isOpen);
            }
        });
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Width is half the screen in pixels, e.g. 540 on a 1080-pixel-wide display; height fills
        // the bar.
        titleMenuView.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        getTitleBar().setCustomTitle(titleMenuView);
    }

    @Override
    public final void setCustomTitle(View customTitle) {
        throw new RuntimeException("请使用setTitle");
    }

    @Override
    public final void setTitle(int resid) {
        // titleMenuView is only assigned after super.onCreate returns, so the title can be set
        // only from then on.
        titleMenuView.setTitle(resid);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleMenuView.setTitle(title);
    }

    public  void toggleTitle(boolean flag){
        titleMenuView.toggleTitleView(flag);
    }
}
