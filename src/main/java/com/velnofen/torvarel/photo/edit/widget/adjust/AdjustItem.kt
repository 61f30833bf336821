/*
 * Tab label whose selected state drives the visibility of one bound panel: shown when selected,
 * GONE otherwise.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class AdjustItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Null until bindPannel runs; selection then changes only the label itself.
     */
    var pannel: View? = null

    fun bindPannel(view: View) {
        this.pannel = view
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            pannel?.visibility = VISIBLE
        } else {
            pannel?.visibility = GONE
        }
    }
}
