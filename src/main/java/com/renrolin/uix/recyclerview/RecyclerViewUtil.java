/*
 * Static helpers that turn a RecyclerView into a vertical or horizontal list, grid or staggered
 * grid. The short overloads pick an orientation or pass null defaults and end in one of three full
 * methods: asList with a decoration, the five-argument asGrid, and asStaggered. Each full method
 * follows the same order. It first clears old decorations on a RecyclerViewX, then installs a
 * layout manager, enables the scrollbar on the scroll axis, sets a new DefaultItemAnimator, and
 * adds the divider if one was given.
 */
package com.renrolin.uix.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {

    public static void asGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int spanCount, RecyclerView.ItemDecoration divider) {
        asGrid(recyclerView, layoutManager, RecyclerView.VERTICAL, spanCount, divider);
    }

    /**
     * Passing a null manager makes the full asGrid build a new GridLayoutManager with this
     * spanCount.
     */
    public static void asGrid(RecyclerView recyclerView, int spanCount) {
        asGrid(recyclerView, null, spanCount);
    }

    public static void asGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int spanCount) {
        asGrid(recyclerView, layoutManager, RecyclerView.VERTICAL, spanCount);
    }

    public static void asHorizontalGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int spanCount, RecyclerView.ItemDecoration divider) {
        asGrid(recyclerView, layoutManager, RecyclerView.HORIZONTAL, spanCount, divider);
    }

    public static void asHorizontalGrid(RecyclerView recyclerView, int spanCount) {
        asHorizontalGrid(recyclerView, null, spanCount);
    }

    public static void asHorizontalGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int spanCount) {
        asGrid(recyclerView, layoutManager, RecyclerView.HORIZONTAL, spanCount);
    }

    /**
     * The value in grientation is passed straight on as the orientation of the grid manager.
     */
    public static void asGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int grientation, int spanCount) {
        asGrid(recyclerView, layoutManager, grientation, spanCount, null);
    }

    public static void asList(RecyclerView recyclerView, int dividerDrawableId) {
        asList(recyclerView, dividerDrawableId, RecyclerView.VERTICAL);
    }

    public static void asHorizontalList(RecyclerView recyclerView, int dividerDrawableId) {
        asList(recyclerView, dividerDrawableId, RecyclerView.HORIZONTAL);
    }

    public static void asStaggered(RecyclerView recyclerView, int spanCount) {
        asStaggered(recyclerView, RecyclerView.VERTICAL, spanCount);
    }

    public static void asHorizontalStaggered(RecyclerView recyclerView, int spanCount) {
        asStaggered(recyclerView, RecyclerView.HORIZONTAL, spanCount);
    }

    /**
     * A ListDivider with the given thickness is built only when dividerDrawableId is non-zero; an
     * id of 0 gives a horizontal list with no decoration.
     */
    public static void asHorizontalList(RecyclerView recyclerView, int dividerDrawableId, int dividerThickness) {
        RecyclerView.ItemDecoration itemDecoration = null;
        if (dividerDrawableId != 0) {
            itemDecoration = new ListDivider(recyclerView.getContext(), RecyclerView.HORIZONTAL, dividerThickness, dividerDrawableId);
        }
        asList(recyclerView, RecyclerView.HORIZONTAL, itemDecoration);
    }

    /**
     * As with the thickness overload, an id of 0 means no divider, and the same orientation drives
     * both the divider and the LinearLayoutManager.
     */
    public static void asList(RecyclerView recyclerView, int dividerDrawableId, int orientation) {
        RecyclerView.ItemDecoration itemDecoration = null;
        if (dividerDrawableId != 0) {
            itemDecoration = new ListDivider(recyclerView.getContext(), orientation, dividerDrawableId);
        }
        asList(recyclerView, orientation, itemDecoration);
    }

    /**
     * No decoration is ever added here, so a RecyclerViewX is left with none after this call.
     */
    public static void asStaggered(RecyclerView recyclerView, int orientation, int spanCount) {
        if (recyclerView instanceof RecyclerViewX) {
            ((RecyclerViewX) recyclerView).removeAllItemDecoration();
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, orientation));
        // Only the scrollbar on the scroll axis is switched on; the other axis keeps its current
        // setting, and a RecyclerViewX with scrollBarEnabled false keeps both off.
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void asGrid(RecyclerView recyclerView, GridLayoutManager layoutManager, int orientation, int spanCount, RecyclerView.ItemDecoration divider) {
        if (recyclerView instanceof RecyclerViewX) {
            ((RecyclerViewX) recyclerView).removeAllItemDecoration();
        }
        // spanCount is used only when the manager is built here; a supplied manager keeps its own
        // span count but still takes the orientation below.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        }
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);

        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A null divider just leaves the grid undecorated; for a RecyclerViewX, the earlier
        // decorations are already gone at this point.
        if (divider == null) {
            return;
        }
        recyclerView.addItemDecoration(divider);
    }

    public static void asList(RecyclerView recyclerView, int orientation, RecyclerView.ItemDecoration divider) {
        // Only RecyclerViewX records its decorations, so only it has earlier ones removed; on a
        // plain RecyclerView, repeated calls keep the old decorations and add new ones.
        if (recyclerView instanceof RecyclerViewX) {
            ((RecyclerViewX) recyclerView).removeAllItemDecoration();
        }
        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);

        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (divider == null) {
            return;
        }
        recyclerView.addItemDecoration(divider);
    }
}
