/*
 * Maps adapter positions into three ranges: headers, then data, then footers. For example, with 2
 * headers and 5 items, positions 0–1 are headers, 2–6 are data 0–4, and 7 onward are footers. Each
 * header or footer view gets its own view type the first time getItemViewType meets it.
 * onCreateViewHolder looks that type up again to hand back the very same view, so a fixed view is
 * never inflated, only placed in the list. The data methods notify RecyclerView; changing dataSet
 * directly needs a manual notify.
 */
package com.renrolin.uix.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Adapter over a list of data with header views above and footer views below the items.
 * Subclasses create and bind the data items only; positions given to them are data positions.
 */
public abstract class RecyclerViewBaseAdapter<Data, VH extends SimpleViewHolder> extends RecyclerView.Adapter<SimpleViewHolder> {

    /** Header and footer view types count down from here, one per view, so none is reused for another. */
    private static final int TYPE_FIXED_VIEW_BASE = Integer.MIN_VALUE / 2;

    public ArrayList<Data> dataSet = new ArrayList<>();
    public ArrayList<View> headers = new ArrayList<>();
    public ArrayList<View> footers = new ArrayList<>();
    /**
     * Keyed by identity, so two views that compare equal still get distinct types.
     */
    private final IdentityHashMap<View, Integer> fixedViewTypes = new IdentityHashMap<>();
    /**
     * Incremented once per new fixed view: the first gets -1073741824, the next -1073741823. Data
     * view types must stay clear of these values.
     */
    private int nextFixedViewType = TYPE_FIXED_VIEW_BASE;

    public OnItemClickListener<Data> onItemClickListener;
    /**
     * Read only when a data holder is created, so changing it affects only holders created
     * afterwards.
     */
    public boolean rotation;

    public abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(VH holder, Data data, int position);

    /**
     * Receives a data position. Returning a value already assigned to a fixed view would make
     * onCreateViewHolder hand back that header or footer instead.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    public RecyclerViewBaseAdapter<Data, VH> dataSet(ArrayList<Data> dataSet) {
        // Keeps the caller's list object itself, and null becomes an empty list. Does not notify.
        this.dataSet = dataSet == null ? new ArrayList<Data>() : dataSet;
        return this;
    }

    public RecyclerViewBaseAdapter<Data, VH> dataSetAndNotify(ArrayList<Data> dataSet) {
        dataSet(dataSet);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends, then redraws everything rather than notifying an inserted range.
     */
    public void dataAppendAndNotify(ArrayList<Data> data) {
        if (data != null) {
            dataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Puts the item in place of the equal one in the list and redraws it; nothing when absent. */
    public void dataUpdateAndNotify(Data data) {
        // Found with equals, so the new object replaces the first equal one. The adapter position
        // is offset by the header count: data index 3 with 2 headers redraws position 5.
        int index = data == null ? -1 : dataSet.indexOf(data);
        if (index >= 0) {
            dataSet.set(index, data);
            notifyItemChanged(headers.size() + index);
        }
    }

    public void dataClear() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    public Data dataGet(int position) {
        return dataSet.get(position);
    }

    public int getDataCount() {
        return dataSet.size();
    }

    public void addHeaderView(View view) {
        // Duplicates, checked with equals, are ignored.
        if (!headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        // Notifies only when something was actually removed.
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; changes made through it are not notified.
     */
    public ArrayList<View> getHeaders() {
        return headers;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Data> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<Data> getOnItemClickListener() {
        return onItemClickListener;
    }

    /** For a list turned 180 degrees: each item is turned back so it reads upright. */
    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataSet.size() + footers.size();
    }

    private View fixedViewAt(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        // A footer index is whatever is left after headers and data. For example, 2 headers, 5
        // items and position 8 give footer 1, while data positions come out negative and return
        // null.
        int footer = position - headers.size() - dataSet.size();
        if (footer >= 0) {
            return footers.get(footer);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        View fixed = fixedViewAt(position);
        if (fixed != null) {
            Integer type = fixedViewTypes.get(fixed);
            if (type == null) {
                // Assigned lazily, the first time RecyclerView asks for that view's position.
                type = nextFixedViewType++;
                fixedViewTypes.put(fixed, type);
            }
            return type;
        }
        return getDataItemViewType(position - headers.size());
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Linear scan of the fixed types; a match returns that same View instance as the holder.
        for (java.util.Map.Entry<View, Integer> entry : fixedViewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                View view = entry.getKey();
                // A view can have only one parent, so it is detached from any earlier parent
                // before becoming an itemView.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new SimpleViewHolder(view);
            }
        }
        // Only data holders are rotated; headers and footers stay as given.
        VH holder = onCreateDataViewHolder(parent, viewType);
        if (rotation) {
            holder.itemView.setRotation(180);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Fixed views are never bound here; their content is managed by whoever added them.
        if (fixedViewAt(position) != null) {
            return;
        }
        final int dataPosition = position - headers.size();
        final Data data = dataSet.get(dataPosition);
        onBindDataViewHolder((VH) holder, data, dataPosition);
        // Set on each bind, so the captured data and position are those of the current row.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, data, dataPosition);
                }
            });
        }
    }

    public interface OnItemClickListener<Data> {
        void onItemClick(View view, Data data, int position);
    }
}
