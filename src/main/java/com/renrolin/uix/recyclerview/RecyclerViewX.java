/*
 * Extends RecyclerView with three switches. It records every added decoration so that
 * removeAllItemDecoration can clear them in one call. It can hide a nested-scrolling parent from
 * non-touch scrolls. It has a flag that forces both scrollbars off.
 */
package com.renrolin.uix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerViewX extends RecyclerView {

    public ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    public boolean isAllowParentScrolling = true;
    public boolean scrollBarEnabled = true;

    public RecyclerViewX(Context context) {
        super(context);
    }

    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor, int index) {
        super.addItemDecoration(decor, index);
        // Recording happens in the indexed override, which RecyclerView's one-argument
        // addItemDecoration also goes through, so the list follows the view's order of addition.
        itemDecorations.add(decor);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        // When parent scrolling is disallowed, a non-touch scroll such as a fling reports no
        // nested-scrolling parent, so it is not dispatched upward; touch scrolls are unaffected.
        if (this.isAllowParentScrolling == false && type == ViewCompat.TYPE_NON_TOUCH) {
            return false;
        } else {
            return super.hasNestedScrollingParent(type);
        }
    }

    /**
     * Besides storing the flag, this also re-enables the horizontal scrollbar, unless
     * scrollBarEnabled is false.
     */
    public void isAllowParentScrolling(boolean isAllowParentScrolling) {
        this.isAllowParentScrolling = isAllowParentScrolling;
        setHorizontalScrollBarEnabled(true);
    }

    public void removeAllItemDecoration() {
        // A copy is iterated because removeItemDecoration removes from itemDecorations, and
        // walking the live list while it shrinks would skip entries.
        ArrayList<ItemDecoration> itemDecorations = new ArrayList<>(this.itemDecorations);
        final int size = itemDecorations.size();
        for (int i = 0; i < size; i++) {
            removeItemDecoration(itemDecorations.get(i));
        }
    }

    @Override
    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        super.removeItemDecoration(decor);
        itemDecorations.remove(decor);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        // With scrollBarEnabled false, every request is turned into false, so layout helpers
        // cannot switch the scrollbar back on.
        if (scrollBarEnabled) {
            super.setHorizontalScrollBarEnabled(enabled);
        } else {
            super.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * This only stores the flag and does not change the current scrollbars; it takes effect at the
     * next setHorizontalScrollBarEnabled or setVerticalScrollBarEnabled call.
     */
    public void setScrollBarEnabled(boolean enabled) {
        this.scrollBarEnabled = enabled;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (scrollBarEnabled) {
            super.setVerticalScrollBarEnabled(enabled);
        } else {
            super.setVerticalScrollBarEnabled(false);
        }
    }

    public RecyclerViewX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewX(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
