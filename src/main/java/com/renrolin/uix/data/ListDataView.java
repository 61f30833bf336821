/*
 * Adapter-backed data view whose adapter view is a RecyclerView inflated from a layout resource
 * and given the adapter; subclasses supply the rest.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolin.uix.R;
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;

public abstract class ListDataView<Data> extends AdapterDataView<Data> {

    public ListDataView(Context context) {
        super(context);
    }

    public ListDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter) {
        // The layout's root must be a RecyclerView. getRecyclerView performs the same cast, so it
        // expects the view created here.
        RecyclerView recyclerView = (RecyclerView) RelativeLayout.inflate(getContext(), R.layout.recyclerview, null);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public RecyclerView getRecyclerView(View adapterView) {
        return (RecyclerView) adapterView;
    }
}
