/*
 * Item decoration that pads each item along the list's orientation, doubling the leading edge of
 * the first item when includeEdge is set.
 */
package com.renrolin.uix.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean includeEdge;
    public int orientation;

    public SpacesItemDecoration(int orientation, int spacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 给rect计算offset，按列表方向给item layout的前后两侧增加spacing距离。
     * 这样，就在两个item中间插入了空隙。
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with spacing 8, vertical and includeEdge: item 0 gets top 16 and bottom 8, and
        // item 1 gets top 8 and bottom 8, so adjacent items sit 16 apart. An orientation other
        // than VERTICAL or HORIZONTAL leaves the rect unchanged.
        int position = parent.getChildAdapterPosition(view);
        if (orientation == RecyclerView.VERTICAL) {
            // position相当于列表中item的下标
            //给上下增加空隙
            rect.bottom = spacing;
            if (includeEdge && position == 0) {
                rect.top = spacing * 2;
            } else {
                rect.top = spacing;
            }
        } else if (orientation == RecyclerView.HORIZONTAL) {
            if (includeEdge && position == 0) {
                rect.left = spacing * 2;
            } else {
                rect.left = spacing;
            }
            rect.right = spacing;
        }
    }
}
