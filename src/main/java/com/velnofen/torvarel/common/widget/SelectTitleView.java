/*
 * A horizontal title and arrow that toggles a ListPopupWindow of items on tap. All opening and
 * closing goes through toggleTitleView, whose open flag makes repeat calls no-ops, so the popup's
 * own dismiss and an item pick do not report a close twice. buildData fills the items, and the
 * selected index decides both the title text and getCurrentSelectData.
 */
package com.velnofen.torvarel.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velnofen.torvarel.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title with an arrow. A tap opens or closes it: with items, a drop-down list whose chosen item
 * becomes the title; the toggle listener hears each open and close.
 */
public class SelectTitleView<Data> extends LinearLayout {

    public interface OnSelectItemStr<Data> {
        String getItemStr(Data data);
    }

    public interface OnSelectItemClickListener<Data> {
        void onItem(Data data, int position);
    }

    public interface OnToggleListener {
        void onToggle(boolean isOpen);
    }

    private final TextView titleView;
    private final TextView arrowView;
    private final List<Data> items = new ArrayList<>();
    /**
     * Set by setSelectIndexMenu or a pick; buildData resets it to 0 when it is outside the list.
     */
    private int selectIndex;
    private boolean open;
    private ListPopupWindow popup;
    private OnSelectItemStr<Data> onSelectItemStr;
    private OnSelectItemClickListener<Data> itemClickListener;
    private OnToggleListener toggleListener;

    public SelectTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.textColor_1));
        addView(titleView);
        arrowView = new TextView(context);
        arrowView.setText("▾");
        arrowView.setTextColor(ContextCompat.getColor(context, R.color.textColor_3));
        // The 8 is in raw px, not dp.
        arrowView.setPadding(8, 0, 0, 0);
        addView(arrowView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTitleView(!open);
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setSelectIndexMenu(int index) {
        // Only stored: the title changes on the next buildData, so call this before it to
        // preselect.
        selectIndex = index;
    }

    public void setOnSelectItemStr(OnSelectItemStr<Data> onSelectItemStr) {
        this.onSelectItemStr = onSelectItemStr;
    }

    public void setItemClickListener(OnSelectItemClickListener<Data> listener) {
        this.itemClickListener = listener;
    }

    public void setToggleListener(OnToggleListener listener) {
        this.toggleListener = listener;
    }

    /** The items of the list; the title shows the one at the selected index. */
    public void buildData(List<Data> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // E.g. index 5 with three items falls back to 0; an empty list leaves the title as it was.
        if (selectIndex < 0 || selectIndex >= items.size()) {
            selectIndex = 0;
        }
        if (!items.isEmpty()) {
            titleView.setText(itemStr(items.get(selectIndex)));
        }
    }

    public Data getCurrentSelectData() {
        // An index past the end, as before any data, gives null.
        return selectIndex < items.size() ? items.get(selectIndex) : null;
    }

    private String itemStr(Data data) {
        // Without a label function String.valueOf is used, so a null item shows "null".
        return onSelectItemStr != null ? onSelectItemStr.getItemStr(data) : String.valueOf(data);
    }

    /** Opens (true) or closes the title; the arrow points up while open. */
    public void toggleTitleView(boolean isOpen) {
        // The guard keeps the listener from hearing the same state twice when dismissal calls back
        // in.
        if (open == isOpen) {
            return;
        }
        open = isOpen;
        arrowView.setText(isOpen ? "▴" : "▾");
        // Opening with no items still flips the arrow and notifies, but shows no list.
        if (isOpen && !items.isEmpty()) {
            showList();
        } else if (!isOpen && popup != null) {
            popup.dismiss();
        }
        if (toggleListener != null) {
            toggleListener.onToggle(isOpen);
        }
    }

    private void showList() {
        // Labels are taken on each open, so data set while closed shows next time.
        List<String> labels = new ArrayList<>();
        for (Data item : items) {
            labels.add(itemStr(item));
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        // A pick stores the index and label, then closes, which tells the toggle listener first,
        // and only then hands the item to the click listener.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            selectIndex = position;
            titleView.setText(labels.get(position));
            toggleTitleView(false);
            if (itemClickListener != null) {
                itemClickListener.onItem(items.get(position), position);
            }
        });
        // Covers closing by a tap outside the modal popup, so the arrow and open flag follow.
        popup.setOnDismissListener(() -> toggleTitleView(false));
        popup.show();
    }
}
