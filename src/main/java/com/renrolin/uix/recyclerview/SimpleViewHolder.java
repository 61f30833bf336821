/*
 * Plain holder used to wrap ready-made header and footer views, and as the base type for data
 * holders.
 */
package com.renrolin.uix.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder that only holds its item view.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
