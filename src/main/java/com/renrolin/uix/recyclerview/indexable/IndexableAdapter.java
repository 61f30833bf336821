/*
 * Adapter base that groups items by first letter. It sorts the data set, marks the first item of
 * each letter group as a title type, and for those items wraps a title view above the content view
 * in one vertical LinearLayout. Subclasses supply only the content holder through
 * onCreateContentViewHolder and onBindContentViewHolder; creation and binding are final here, so
 * every item goes through the title logic.
 */
package com.renrolin.uix.recyclerview.indexable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrolin.uix.R;
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter;
import com.renrolin.uix.recyclerview.SimpleViewHolder;
import com.renrolin.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public abstract class IndexableAdapter<Data extends IndexableModelInterface, VH extends SimpleViewHolder>
        extends RecyclerViewBaseAdapter<Data, IndexableAdapter.IndexableViewHolder<VH>> {

    public final static int TYPE_TITLE = 1;
    public final static int TYPE_CONTENT = 2;


    @Override
    public RecyclerViewBaseAdapter<Data, IndexableViewHolder<VH>> dataSet(ArrayList<Data> dataSet) {
        // Collections.sort reorders the caller's list in place. Sorting is required because the
        // view type compares each item only with its neighbour, so an unsorted A, B, A would get
        // three titles.
        Collections.sort(dataSet, new FirstLetterComparator());
        super.dataSet(dataSet);
        return this;
    }

    @Override
    public RecyclerViewBaseAdapter<Data, IndexableViewHolder<VH>> dataSetAndNotify(ArrayList<Data> dataSet) {
        Collections.sort(dataSet, new FirstLetterComparator());
        super.dataSetAndNotify(dataSet);
        return this;
    }

    @Override
    public final int getDataItemViewType(int position) {
        // Example with trimmed letters A, A, B: position 0 is TYPE_TITLE, 1 is TYPE_CONTENT, and 2
        // is TYPE_TITLE. Letters are compared after trimming, so "A " and "A" fall in one group.
        if (position == 0) {
            return TYPE_TITLE;
        }
        String firstLetter = StringUtil.trimToEmpty(dataGet(position).getFirstLetter());
        String preFirstLetter = StringUtil.trimToEmpty(dataGet(position - 1).getFirstLetter());
        if (StringUtil.equal(firstLetter, preFirstLetter)) {
            return TYPE_CONTENT;
        }
        return TYPE_TITLE;
    }

    /**
     * The default expects a TextView with id tv_index in the view from onCreateTitleView, so
     * overriding one of these two methods means keeping them consistent.
     */
    public void onBindTitleView(View views, String index){
        TextView tvIndex = views.findViewById(R.id.tv_index);
        tvIndex.setText(index);
    }

    public View onCreateTitleView(ViewGroup parent){
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.indexable_title, parent, false);
    }

    @Override
    public final void onBindDataViewHolder(IndexableViewHolder<VH> holder, Data data, int position) {
        int type = getDataItemViewType(position);
        if(type ==TYPE_TITLE){
            // Only a title holder has headerView set, so the header is bound only for TYPE_TITLE;
            // the untrimmed first letter is shown.
            onBindTitleView(holder.headerView, data.getFirstLetter());
        }
        onBindContentViewHolder(holder.dataViewHolder, data, position);
    }

    public abstract void onBindContentViewHolder(VH holder, Data data, int position);

    @Override
    public final IndexableViewHolder<VH> onCreateDataViewHolder(ViewGroup parent, int viewType) {
        VH dataViewHolder = onCreateContentViewHolder(parent);
        IndexableViewHolder<VH> viewHolder ;
        // For a title, the title view and the content holder's itemView become children of a new
        // vertical LinearLayout that serves as the holder's root, so both recycle together under
        // that view type.
        if(viewType == TYPE_TITLE){
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            viewHolder = new IndexableViewHolder<>(linearLayout);
            View titleView = onCreateTitleView(parent);
            linearLayout.addView(titleView);
            viewHolder.headerView = titleView;
            linearLayout.addView(dataViewHolder.itemView);
        }else{
            // A content holder reuses the content itemView directly as its root, and its
            // headerView stays null.
            viewHolder = new IndexableViewHolder<>(dataViewHolder.itemView);
        }
        viewHolder.dataViewHolder = dataViewHolder;
        return viewHolder;
    }

    public abstract VH onCreateContentViewHolder(ViewGroup parent);


    public static class IndexableViewHolder <VH extends SimpleViewHolder> extends SimpleViewHolder {

        public VH dataViewHolder;
        public View headerView;

        public IndexableViewHolder(View itemView) {
            super(itemView);
        }
    }

}
