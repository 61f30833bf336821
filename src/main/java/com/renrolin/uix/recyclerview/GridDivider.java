/*
 * Gives a grid equal gaps between items. Each item's left and right insets are shares of spacing
 * chosen by its column, so every column loses the same width, and the top and bottom insets depend
 * on whether the item is in the first row.
 */
package com.renrolin.uix.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 方形格子装饰间隙
 */
public class GridDivider extends RecyclerView.ItemDecoration{
    public int     spanCount;
    
    public int     spacing;
    
    public boolean includeEdge;
    
    public GridDivider(int spanCount, int spacing, boolean includeEdge){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes each item takes one span and items fill columns in adapter order.
        int column = position % spanCount;
        
        if (includeEdge){
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10,
            // 20/20 and 10/30. Neighbouring insets sum to 30, and each item totals 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount){
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }else{
            // With the same numbers, the columns get 0/20, 10/10 and 20/0. Inner gaps are still 30
            // and the outer edges get none. Tops are set only from the second row on, so there is
            // no space above the grid or below it.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount){
                outRect.top = spacing;
            }
        }
    }
    
}
