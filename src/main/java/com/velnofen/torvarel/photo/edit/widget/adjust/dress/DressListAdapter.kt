/*
 * Adapts the shared dress list to RecyclerView, building each holder's DressItem in code rather
 * than from a layout. Binding copies the bean into the view, sets the view's selection from the
 * bean, and hands it the adapter's current click listener. A listener assigned later therefore
 * reaches items only as they are rebound.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DressListAdapter(private val dressData: ArrayList<DressBean>) :
    RecyclerView.Adapter<DressListAdapter.DressHolder>() {

    var itemClickListener: DressItem.DressClickListener? = null

    override fun getItemCount(): Int {
        return dressData.size
    }

    override fun onBindViewHolder(holder: DressHolder, position: Int) {
        val dressItem = dressData[position]
        holder.bindData(dressItem, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressHolder {
        val dressItem = DressItem(parent.context)
        return DressHolder(dressItem)
    }

    inner class DressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(dressItem: DressBean, position: Int) {
            (itemView as DressItem).run {
                bindDress(dressItem)
                isSelected = dressItem.isSelected
                listener = itemClickListener
            }
        }
    }
}
