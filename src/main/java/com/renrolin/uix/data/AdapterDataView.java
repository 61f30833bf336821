/*
 * Shows list data through a RecyclerView that subclasses build. createView makes the adapter
 * first, then the view around it, then applies any pending list layout. bindView hands each new
 * list to the adapter. asList works before or after the view exists: before, the divider id is
 * stored for createView, and after, it is applied at once.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;
import com.renrolin.uix.recyclerview.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * A SimpleDataView whose data is a list shown through a RecyclerViewBaseAdapter. An empty
 * list counts as no data.
 */
public abstract class AdapterDataView<Data> extends SimpleDataView<ArrayList<Data>> {

    /**
     * Null until createView runs, so bindView must not be called before then.
     */
    public RecyclerViewBaseAdapter<Data, ?> adapter;
    /** Divider drawable of a vertical list set with asList; -1 when asList was not called. */
    public int listDividerDrawableId = -1;

    public AdapterDataView(Context context) {
        super(context);
    }

    public AdapterDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract RecyclerViewBaseAdapter<Data, ?> createAdapter();

    public abstract View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter);

    public abstract RecyclerView getRecyclerView(View adapterView);

    /** Lays the items out as a vertical list, with the divider drawable between them (0: none). */
    public void asList(int dividerDrawableId) {
        this.listDividerDrawableId = dividerDrawableId;
        if (contentView != null) {
            RecyclerViewUtil.asList(getRecyclerView(contentView), dividerDrawableId);
        }
    }

    /**
     * A new adapter is created on every call, so a second createView replaces the one that
     * bindView feeds.
     */
    @Override
    public View createView(Context context) {
        adapter = createAdapter();
        View adapterView = createAdapterView(adapter);
        if (listDividerDrawableId != -1) {
            RecyclerViewUtil.asList(getRecyclerView(adapterView), listDividerDrawableId);
        }
        return adapterView;
    }

    @Override
    public void bindView(View view, ArrayList<Data> data) {
        adapter.dataSetAndNotify(data);
    }

    @Override
    public boolean isEmptyData(ArrayList<Data> data) {
        return data == null || data.isEmpty();
    }
}
