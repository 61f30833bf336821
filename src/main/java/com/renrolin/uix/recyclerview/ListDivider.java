/*
 * Reserves the divider's thickness after every item through getItemOffsets and paints the drawable
 * into that gap in onDraw. The thickness is fixed at construction, either as given or taken from
 * the drawable. Orientation must match the list's.
 */
package com.renrolin.uix.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drawable between the items of a list (below each item, or right of it for a horizontal
 * list), as thick as given or as the drawable's own size.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    public int orientation;
    public int thickness;
    public Drawable divider;

    public ListDivider(Context context, int orientation, int dividerDrawableId) {
        // A thickness of -1 means it is taken from the drawable.
        this(context, orientation, -1, dividerDrawableId);
    }

    public ListDivider(Context context, int orientation, int thickness, int dividerDrawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, dividerDrawableId);
        // A negative thickness takes the drawable's intrinsic width for a horizontal list, or its
        // height otherwise. Drawables without an intrinsic size report -1.
        if (thickness < 0 && divider != null) {
            thickness = orientation == RecyclerView.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        }
        // Clamped so offsets are never negative. For example, a plain ColorDrawable reports -1,
        // which gives 0, so there is no gap and the divider is invisible.
        this.thickness = Math.max(thickness, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the gap after it; nothing is added before the
        // first item.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, thickness, 0);
        } else {
            outRect.set(0, 0, 0, thickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only currently attached children are drawn over. Each divider begins just past the
        // child's margin, inside the space getItemOffsets reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight() + lp.rightMargin;
                // Thickness wide, spanning the parent's height inside its vertical padding.
                divider.setBounds(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                // Thickness high, spanning the parent's width inside its horizontal padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness);
            }
            divider.draw(c);
        }
    }
}
