/*
 * Finds the first visible, or first fully visible, adapter position for linear and grid layouts
 * and for staggered grids. A staggered grid reports one position per span, so the smallest real
 * one is taken.
 */
package com.renrolin.uix.data;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * First visible adapter positions of a RecyclerView whatever its layout manager; -1 for none.
 */
public class RecyclerViewHelper {

    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // Passing null makes the layout manager allocate the array itself, with one entry per
            // span.
            return min(((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null));
        }
        // Any other layout manager, or none at all, gives NO_POSITION (-1).
        return RecyclerView.NO_POSITION;
    }

    public static int findFirstCompleteVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return min(((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    private static int min(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int p : positions) {
            // Spans with no visible item report NO_POSITION and are skipped. For example, {-1, 7,
            // 4} gives 4, and an array of only -1 values gives -1.
            if (p != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || p < result)) {
                result = p;
            }
        }
        return result;
    }
}
