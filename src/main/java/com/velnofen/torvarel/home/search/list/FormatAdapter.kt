/*
 * Turns a list of FormatData into rows. Each new holder wraps a fresh FormatItemView, and binding
 * casts the holder's view back to FormatItemView, so both methods must keep using that view type.
 */
package com.velnofen.torvarel.home.search.list

import android.view.ViewGroup
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.recyclerview.SimpleViewHolder
import com.velnofen.torvarel.user.format.FormatData

class FormatAdapter : RecyclerViewBaseAdapter<FormatData, SimpleViewHolder>() {

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(FormatItemView(parent.context))
    }

    override fun onBindDataViewHolder(holder: SimpleViewHolder, itemData: FormatData, position: Int) {
        (holder.itemView as FormatItemView).bind(itemData)
    }

}
