/*
 * Applies the same column-based grid spacing as an equal-gap decoration, but gives the first
 * headCount adapter positions no offsets. Columns and rows are then counted from the first item
 * after them, so those leading items don't shift the column pattern.
 */
package com.renrolin.uix.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridHeadDivider extends RecyclerView.ItemDecoration{
    public int     spanCount;
    public int     spacing;
    public boolean includeEdge;
    public int     headCount;
    
    public GridHeadDivider(int spanCount, int spacing, boolean includeEdge, int headCount){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headCount = headCount;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        int position = parent.getChildAdapterPosition(view); // item position
        if (position < headCount){
            return;
        }
        // With headCount 1 and spanCount 2, adapter position 1 becomes position 0: column 0 in the
        // first row, which gets the top edge when includeEdge is set.
        position -= headCount;
        int column = position % spanCount;
        
        if (includeEdge){
            // Same arithmetic as the plain grid case: with spanCount 2 and spacing 20, columns 0
            // and 1 get left/right insets of 20/10 and 10/20.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount){
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }else{
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount){
                outRect.top = spacing;
            }
        }
    }
}
