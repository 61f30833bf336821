/*
 * A beauty item that toggles instead of single-selecting: each click flips the bound bean's flag,
 * mirrors it on the view, then notifies the listener.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.beauty

import android.content.Context
import android.util.AttributeSet

class AutoBeautyItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BeautyItem(context, attributeSet, defStyleAttr) {

    override fun onItemClick() {
        data!!.isSelected = !data!!.isSelected
        isSelected = data!!.isSelected
        listener?.onBeautyClick(data!!)
    }
}
