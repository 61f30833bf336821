/*
 * One selectable cell of the format list, showing a format's name and its printing size in
 * millimetres. Its selected state follows the bound data's isHDSize flag and is applied to the
 * container and both text views together. Clicks pass through an 800 ms debounce that hands the
 * bound data to listener.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.regular

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemRegularBinding
import com.velnofen.torvarel.user.format.FormatData

class RegularItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ItemRegularBinding
    var data: FormatData? = null
    var listener: ItemClickListener? = null
    fun bindFormatData(d: FormatData) {
        data = d
        binding.name.setText(d.name)
        binding.size.setText("${data?.printingSize}mm")
        refreshSelected()
    }

    fun refreshSelected() {
        setSelected(data?.isHDSize ?: false)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.item.isSelected = selected
        binding.name.isSelected = selected
        binding.size.isSelected = selected
    }

    fun interface ItemClickListener {
        fun onItemClick(data: FormatData)
    }

    init {
        val inflate = inflate(context, R.layout.item_regular, this)
        binding = ItemRegularBinding.bind(inflate)
        orientation = VERTICAL
        // The view is both the debounce target and the item whose data and listener are read at
        // click time, so rebinding needs no new click listener.
        setOnClickListener(DebounceClickListener(this, 800L, this))
    }
}
