/*
 * Adapts a list of orders to RecyclerView rows, each an OrderItemView bound to one
 * OrderDetailData. Margins are converted from dp to px once per adapter and applied on every bind,
 * with top space only on the first row.
 */
package com.velnofen.torvarel.order.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.recyclerview.SimpleViewHolder
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.user.pay.OrderDetailData

class OrderAdapter(context: Context) :
    RecyclerViewBaseAdapter<OrderDetailData, SimpleViewHolder>() {

    /**
     * Used only for position 0, giving the list a gap at the top; the rows below are separated by
     * the bottom margin alone.
     */
    var marginsT = DensityUtil.dip2px(context, 16f)
    var marginsB = DensityUtil.dip2px(context, 4f)
    var marginsL = DensityUtil.dip2px(context, 12f)
    var marginsR = DensityUtil.dip2px(context, 12f)

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val view = OrderItemView(parent.context)
        return SimpleViewHolder(view)
    }

    override fun onBindDataViewHolder(
        holder: SimpleViewHolder,
        bean: OrderDetailData,
        position: Int
    ) {
        val view = holder.itemView as OrderItemView
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // For example, row 0 gets left, top, right, bottom margins of 12, 16, 12, 4 dp and row 3
        // gets 12, 0, 12, 4 dp. Fresh params on each bind keep a recycled view from carrying over
        // another row's top margin.
        params.setMargins(marginsL, if (position == 0) marginsT else 0, marginsR, marginsB)
        view.layoutParams = params
        view.bind(bean)
    }
}
