/*
 * Feeds a list of BackgroundBean into a RecyclerView, creating a BackgroundItem for each row and
 * binding each bean with the adapter's shared click listener.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the given list itself, so edits to it appear only after the matching notify call.
 */
class BackgroundListAdapter(private val backgroundData: ArrayList<BackgroundBean>) :
        RecyclerView.Adapter<BackgroundListAdapter.BackgroundHolder>() {

    var itemClickListener: BackgroundItem.OnItemClickListener? = null

    override fun getItemCount(): Int {
        return backgroundData.size
    }

    override fun onBindViewHolder(holder: BackgroundHolder, position: Int) {
        val bean = backgroundData[position]
        holder.bindData(bean, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundHolder {
        val item = BackgroundItem(parent.context)
        return BackgroundHolder(item)
    }

    inner class BackgroundHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The listener is reassigned on every bind, so a new itemClickListener reaches rows as
         * they are rebound.
         */
        fun bindData(backgroundItem: BackgroundBean, position: Int) {
            (itemView as BackgroundItem).bindData(backgroundItem)
            (itemView as BackgroundItem).isSelected = backgroundItem.isSelected
            (itemView as BackgroundItem).listener = itemClickListener
        }
    }

}
