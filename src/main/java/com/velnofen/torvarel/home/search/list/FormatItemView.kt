/*
 * Draws one format row as a horizontal, centred card whose child layout is inflated once, at
 * construction. bind then writes the format's name and printing size into that layout.
 */
package com.velnofen.torvarel.home.search.list

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.renrolin.uix.data.Bindable
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.home.databinding.ViewSearchItemBinding
import com.velnofen.torvarel.user.format.FormatData

class FormatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), Bindable<FormatData> {

    lateinit var binding: ViewSearchItemBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.mipmap.bg_shadow_card)
        // Passing this as the root attaches the layout's views to this LinearLayout and returns
        // it, so the binding finds its views among this view's own children.
        binding = ViewSearchItemBinding.bind(inflate(context, R.layout.view_search_item, this))
    }

    override fun bind(data: FormatData) {
        binding.tvTitle.text = data.name
        // Appends the unit to the raw size, so a printingSize of 35 shows as 35mm.
        binding.tvDes.text = "${data.printingSize}mm"
    }

}
