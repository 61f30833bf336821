/*
 * Title-bar activity whose title is a dropdown of Data items: setTitleMenu builds a
 * SelectTitleView from a list, subclasses turn each item into its label through
 * getTitleMenuItemStr, and picks arrive in onTitleMenuItem. setCustomTitle and both setTitle
 * overloads throw, so setTitleMenu is the only way to set the title.
 */
package com.velnofen.torvarel.common.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.velnofen.torvarel.common.widget.SelectTitleView;

import java.util.ArrayList;

/**
 * 以下拉菜单为标题的TitleBarActivity
 */
public abstract class TitleMenuBarActivity<Data> extends TitleBarActivity {

    public SelectTitleView<Data> titleMenuView;

    /**
     * 装载menu
     */
    public void setTitleMenu(ArrayList<Data> listData) {
        // Each call builds a new view, preselects getTitleMenuIndex (0 unless overridden), sets
        // both callbacks before buildData, and replaces the bar's custom title with it at half the
        // screen width.
        titleMenuView = new SelectTitleView<Data>(this);
        titleMenuView.setSelectIndexMenu(getTitleMenuIndex());
        titleMenuView.setOnSelectItemStr(new SelectTitleView.OnSelectItemStr<Data>() {
            @Override
            public String getItemStr(Data data) {
                return getTitleMenuItemStr(data);
            }
        });
        titleMenuView.setItemClickListener(new SelectTitleView.OnSelectItemClickListener<Data>() {
            @Override
            public void onItem(Data data, int position) {
                onTitleMenuItem(data, position);
            }
        });
        titleMenuView.buildData(listData);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        titleMenuView.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        getTitleBar().setCustomTitle(titleMenuView);
    }

    public abstract String getTitleMenuItemStr(Data data);

    public int getTitleMenuIndex() {
        return 0;
    }

    public void onTitleMenuItem(Data data, int position) {

    }

    public Data getSelectTitleMenuData() {
        // titleMenuView stays null until setTitleMenu has run, so this needs that call first.
        return titleMenuView.getCurrentSelectData();
    }

    public SelectTitleView getTitleMenuView() {
        return titleMenuView;
    }

    @Override
    public final void setCustomTitle(View customTitle) {
        throw new RuntimeException("请使用setTitleMenuView");
    }

    @Override
    public final void setTitle(int resid) {
        throw new RuntimeException("请使用setTitleMenuView");
    }

    @Override
    public final void setTitle(CharSequence title) {
        throw new RuntimeException("请使用setTitleMenuView");
    }
}
