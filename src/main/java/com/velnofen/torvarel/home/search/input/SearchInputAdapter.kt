/*
 * Binds format search results to SearchInputItemView rows, giving each row the current search key
 * before binding so matches can be highlighted.
 */
package com.velnofen.torvarel.home.search.input

import android.view.ViewGroup
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.recyclerview.SimpleViewHolder
import com.velnofen.torvarel.user.format.FormatData

class SearchInputAdapter : RecyclerViewBaseAdapter<FormatData, SimpleViewHolder>() {
    /**
     * Read at bind time, so a change applies to rows bound after it.
     */
    var key: String? = ""
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(SearchInputItemView(parent.context))
    }

    override fun onBindDataViewHolder(holder: SimpleViewHolder, data: FormatData, position: Int) {
        (holder.itemView as SearchInputItemView).key = key
        (holder.itemView as SearchInputItemView).bind(data)
    }

}
