package com.velnofen.torvarel.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.velnofen.torvarel.R

/**
 * 勾选框: each tap flips its selected state; the icon and the listener follow it.
 */
class CommonCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var listener: ((CommonCheckBox, Boolean) -> Unit)? = null

    init {
        setImageResource(R.mipmap.icon_cb_un_selected)
        setOnClickListener { isSelected = !isSelected }
    }

    fun setOnCheckedChangeListener(listener: (CommonCheckBox, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        setImageResource(if (selected) R.mipmap.icon_cb_selected else R.mipmap.icon_cb_un_selected)
        if (changed) listener?.invoke(this, selected)
    }
}
