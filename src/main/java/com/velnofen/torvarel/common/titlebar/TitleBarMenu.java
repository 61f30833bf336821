/*
 * Collects the views a screen wants on its TitleBar, wrapping each in a TitleBarMenuItem that
 * records its position; nothing is shown until the bar's invalidateMenus reads the list.
 */
package com.velnofen.torvarel.common.titlebar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velnofen.torvarel.common.R;

import java.util.ArrayList;
import java.util.List;

/** The items a screen puts on the right of its {@link TitleBar}, in order. */
public class TitleBarMenu {

    private final Context context;
    private final List<TitleBarMenuItem> items = new ArrayList<>();

    public TitleBarMenu(Context context) {
        this.context = context;
    }

    public TitleBarMenuItem add(View view) {
        // The index is the list size before adding, so items are numbered 0, 1, 2 in the order
        // added.
        TitleBarMenuItem item = new TitleBarMenuItem(view, items.size());
        items.add(item);
        return item;
    }

    /** A text item, as tall as the title bar. */
    public TitleBarMenuItem add(CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(ContextCompat.getColor(context, R.color.textColor_theme));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.title_bar_r_padding);
        view.setPadding(padding, 0, padding, 0);
        // Width wraps the text and height matches getTitleBarHeight, so the whole bar height is
        // tappable.
        view.setLayoutParams(TitleBar.createCustomViewLayoutParam(
                TitleBar.LayoutParams.WRAP_CONTENT, TitleBar.getTitleBarHeight(context)));
        return add(view);
    }

    public List<TitleBarMenuItem> getItems() {
        // The live list, not a copy; items added later show only after the bar rebuilds.
        return items;
    }

    public int size() {
        return items.size();
    }
}
