/*
 * Item decoration that indents only the first RecyclerView item by space pixels on the left and
 * gives all other items zero horizontal offsets.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int thumbnailsCount;

    //第一个item的间距
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Any other position, including -1 for views no longer in the adapter, takes the else
        // branch.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
