/*
 * Pairs a menu view with its position, passed back to OnMenuSelectedListener so a click can be
 * told apart by index.
 */
package com.velnofen.torvarel.common.titlebar;

import android.view.View;

/** One entry of a {@link TitleBarMenu}: the view shown in the title bar and its position. */
public class TitleBarMenuItem {

    private final View view;
    private final int index;

    public TitleBarMenuItem(View view, int index) {
        this.view = view;
        this.index = index;
    }

    public View getView() {
        return view;
    }

    public int getIndex() {
        return index;
    }
}
