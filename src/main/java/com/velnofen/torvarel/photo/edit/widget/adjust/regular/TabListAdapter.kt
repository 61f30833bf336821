/*
 * Binds each RegularTabBean to a RegularTabItem row. It passes along the shared panel, the default
 * format name and the click listener that the owning view sets.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.edit.regular.RegularTabCallback
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemRegularTabBinding

class TabListAdapter(val tabData: ArrayList<RegularTabBean>) :
    RecyclerView.Adapter<TabListAdapter.TabHold>() {

    var pannel: RegularTabCallback? = null

    fun bindPannel(p: RegularTabCallback) {
        this.pannel = p
    }

    var itemClickListener: RegularTabItem.TabClickListener? = null
    /**
     * Name handed to each item so that matching formats are flagged after loading.
     */
    var defaultFormatData: String = ""
    override fun getItemCount(): Int {
        return tabData.size
    }

    override fun onBindViewHolder(holder: TabHold, position: Int) {
        holder.bindData(tabData[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHold {
        return TabHold(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_regular_tab, parent, false)
        )
    }

    inner class TabHold(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var binding: ItemRegularTabBinding = ItemRegularTabBinding.bind(itemView)

        fun bindData(data: RegularTabBean, position: Int) {
            // Bean and panel are set before isSelected because the item's setSelected needs both
            // to refresh the panel. A recycled row keeps its previous panel when none is bound
            // here.
            binding.tab.initData(data, defaultFormatData)
            pannel?.let {
                binding.tab.bindPannel(it)
            }
            binding.tab.isSelected = data.isSelected
            binding.tab.listener = itemClickListener
        }
    }
}
