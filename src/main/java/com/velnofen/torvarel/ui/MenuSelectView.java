/*
 * Builds a bottom menu's vertical list of rows in code. BottomMenu hands itself over through
 * attach, and setItems or setItemRes rebuild the list. An optional small title comes first, then
 * one centred 52dp row per item, with a 1px divider between consecutive children. A click on a row
 * closes the attached menu and then reports the row's index; either step is skipped while its
 * target is unset.
 */
package com.velnofen.torvarel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renrolin.util.DensityUtil;
import com.velnofen.torvarel.ui.dialog.BottomMenu;

/**
 * The list of a {@link BottomMenu}: an optional title over one row per item. A tap on a row tells
 * the listener its position and closes the menu.
 */
public class MenuSelectView extends LinearLayout implements BottomMenu.AttachListener {

    public interface ItemListener {
        void onItemListener(View view, int position);
    }

    private ItemListener itemListener;
    private BottomMenu bottomMenu;

    public MenuSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public void attach(BottomMenu bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * @param itemColorRes colour of every row but the last
     * @param lastItemColorRes colour of the last row (the cancel row, when there is one)
     */
    public void setItems(CharSequence title, int itemColorRes, int lastItemColorRes, CharSequence[] items) {
        // Clears the previous title, rows and dividers, so each call replaces the whole list.
        removeAllViews();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(title, R.color.textColor_3, 13);
            addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            // Position i is the index in items, not among the child views, which also hold the
            // title and dividers. With three items, the last colour goes to index 2.
            addItem(items[i], i == items.length - 1 ? lastItemColorRes : itemColorRes, i);
        }
    }

    public void setItemRes(int[] resIds) {
        CharSequence[] items = new CharSequence[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            items[i] = getResources().getText(resIds[i]);
        }
        // An empty title adds no title row, and every row gets the same colour.
        setItems("", R.color.textColor_1, R.color.textColor_1, items);
    }

    private void addItem(CharSequence text, int colorRes, final int position) {
        // Any earlier child, title or row, gets a divider after it. So the first row sits under a
        // divider when a title exists, but has none above it when there is no title.
        if (getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dividerColor));
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        TextView row = createRow(text, colorRes, 16);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenu != null) {
                    bottomMenu.dismiss();
                }
                if (itemListener != null) {
                    itemListener.onItemListener(v, position);
                }
            }
        });
        addView(row);
    }

    private TextView createRow(CharSequence text, int colorRes, int textSizeSp) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 52)));
        return row;
    }
}
