/*
 * Shows one search result row, with the format name as title and its printing size in millimetres
 * below, each passed to HighlightUtil together with the current key.
 */
package com.velnofen.torvarel.home.search.input

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.base.text.HighlightUtil
import com.renrolin.uix.data.Bindable
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.home.databinding.ViewSearchItemBinding
import com.velnofen.torvarel.user.format.FormatData

class SearchInputItemView : LinearLayout, Bindable<FormatData> {
    private lateinit var binding: ViewSearchItemBinding
    /**
     * Must be set before bind, since bind reads it; SearchInputAdapter sets it on every bind.
     */
    var key: String? = ""
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val view = inflate(context, R.layout.view_search_input_item, this)
        binding = ViewSearchItemBinding.bind(view)
    }

    override fun bind(data: FormatData) {
        binding.tvTitle.text = HighlightUtil.highlight(data.name, ContextCompat.getColor(context, R.color.textColor_1), ContextCompat.getColor(context, R.color.themeColor), key)
        // The size gets an mm suffix before highlighting, e.g. printingSize 50 becomes 50mm; title
        // and size use different base colours but the same theme colour for the key.
        binding.tvDes.text = HighlightUtil.highlight("${data.printingSize}mm", ContextCompat.getColor(context, R.color.textColor_6), ContextCompat.getColor(context, R.color.themeColor), key)
    }

}
