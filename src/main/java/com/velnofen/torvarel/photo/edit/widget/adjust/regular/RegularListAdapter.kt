/*
 * Adapts a list of format data to RegularItem views, one per entry. It reads the list passed in at
 * construction, so changes to that list appear after a notify call.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velnofen.torvarel.user.format.FormatData

class RegularListAdapter(val regularData: ArrayList<FormatData>) : RecyclerView.Adapter<RegularListAdapter.RegularHold>() {

    var itemClickListener: RegularItem.ItemClickListener? = null

    override fun getItemCount(): Int {
        return regularData.size
    }

    override fun onBindViewHolder(holder: RegularHold, position: Int) {
        val data = regularData[position]
        holder.bindData(data, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegularHold {

        val item = RegularItem(parent.context)
        return RegularHold(item)
    }

    inner class RegularHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(data: FormatData, position: Int) {
            (itemView as RegularItem)?.apply {
                bindFormatData(data)
                setSelected(data.isHDSize)
                // The listener is reassigned on every bind, so a listener set after items were
                // created reaches them on their next rebind.
                listener = itemClickListener
            }
        }
    }
}
