/*
 * Shows a list of BeautyBeans in RecyclerView rows, each row a BeautyItem built in code. Binding
 * copies the bean's state into the row and hands it the adapter's shared itemClickListener. A
 * listener set later reaches existing rows only after they are bound again. The adapter keeps a
 * reference to the caller's list, so changes to that list need a notify call.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.beauty

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class BeautyListAdapter(val beautyData: ArrayList<BeautyBean>) :
    RecyclerView.Adapter<BeautyListAdapter.BeautyHolder>() {

    var itemClickListener: BeautyItem.OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyHolder {
        return BeautyHolder(BeautyItem(parent.context))
    }

    override fun getItemCount(): Int {
        return beautyData.size
    }

    override fun onBindViewHolder(holder: BeautyHolder, position: Int) {
        val data = beautyData[position]

        holder.bindData(data, position)
    }


    inner class BeautyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(beautyItem: BeautyBean, position: Int) {
            (itemView as BeautyItem).initBeauty(beautyItem)
            (itemView as BeautyItem).isSelected = beautyItem.isSelected
            (itemView as BeautyItem).listener = itemClickListener
        }
    }
}
