/*
 * Presents a list of makeup beans, held by reference, as a row of MakeupItem views; callers change
 * the list or its beans and then call notifyDataSetChanged.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.makeup

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MakeupListAdapter(val makeupData: java.util.ArrayList<MakeupBean>) :
    RecyclerView.Adapter<MakeupListAdapter.MakeupHolder>() {

    var itemClickListener: MakeupItem.OnMakeupSelectListener? = null
    override fun getItemCount(): Int {
        return makeupData.size
    }

    override fun onBindViewHolder(holder: MakeupHolder, position: Int) {
        holder.bindData(makeupData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MakeupHolder {
        return MakeupHolder(MakeupItem(parent.context))
    }

    inner class MakeupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener is reattached on every bind, so a new itemClickListener only reaches
         * rows once they are rebound.
         */
        fun bindData(makeupItem: MakeupBean, position: Int) {
            (itemView as MakeupItem).showMakeup(makeupItem)
            (itemView as MakeupItem).isSelected = makeupItem.isSelected
            (itemView as MakeupItem).listener = itemClickListener
        }
    }
}
