/*
 * A background list item that keeps the base selection handling and also paints the
 * selection-frame drawable behind its selected marker each time it becomes selected.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.content.Context
import android.util.AttributeSet

import com.velnofen.torvarel.photo.R

class DefaultBackgroundItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BackgroundItem(context, attributeSet, defStyleAttr) {


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.ivBgSelected.background = context.getDrawable(R.drawable.shap_select_bg)
        }
    }
}
