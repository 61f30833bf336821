/*
 * A text tab that holds one dress list and its scroll state, and pushes both to a bound panel
 * whenever the tab becomes selected. Its listener records the position and offset that the panel
 * reports after scrolling. autoSelected refreshes the panel without the animated scroll.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.edit.dress.DressCallback

class DressTab @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    var data: ArrayList<DressBean>? = null
    var rvPosition = 0
    var rvPositionOffset = 0
    var needScroll = false
    var refresh = true
    var pannel: DressCallback? = null
    var listener: DressCallback.DressActionListener = object : DressCallback.DressActionListener {
        override fun onSizeChanged(position: Int, offset: Int) {
            rvPosition = position
            rvPositionOffset = offset
        }

        // Marks this tab selected without refreshing the panel, by clearing refresh around the
        // setSelected call.
        override fun onReset() {
            if (!isSelected) {
                refresh = false
                isSelected = true
                refresh = true
            }
        }
    }

    fun autoSelected() {
        if (data != null && pannel != null) {
            pannel?.refresh(data!!, rvPosition, rvPositionOffset, listener, false)
        }
    }

    fun bindPannel(p: DressCallback) {
        this.pannel = p
    }

    fun initData(list: ArrayList<DressBean>) {
        this.data = list
        // An empty list hides the tab.
        visibility = if (list.size == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The refresh is skipped while onReset marks the tab, because this tab's listener only
        // reaches onReset from the panel it last refreshed.
        if (!refresh) return
        if (isSelected) {
            if (data != null && pannel != null) {
                pannel?.refresh(data!!, rvPosition, rvPositionOffset, listener, needScroll)
            }
        }
    }
}
