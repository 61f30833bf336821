/*
 * A text tab that holds one list of beans and remembers the panel's scroll position for that list.
 * When selected, or through autoSelected, it passes the list, the saved position and offset, and
 * its own SizeListener to the panel. The panel writes the position back once scrolling stops, so
 * each tab restores its own scroll.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.edit.background.BackgroundCallback

class BackgroundTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var data : ArrayList<BackgroundBean>? = null
    var pannel: BackgroundCallback? = null
    var rvPosition = 0
    var rvPositionOffset = 0
    var needScroll = false

    var listener: BackgroundCallback.SizeListener = object : BackgroundCallback.SizeListener {
        override fun onSizeChanged(position: Int, offset: Int) {
            rvPosition = position
            rvPositionOffset = offset
        }
    }

    fun autoSelected() {
        data?.let { dataNotNull ->
            pannel?.refresh(dataNotNull, rvPosition, rvPositionOffset, listener, false)
        }
    }

    fun bindPannel(p: BackgroundCallback) {
        pannel = p
    }

    fun initData(list: ArrayList<BackgroundBean>) {
        data = list
        // An empty list hides the tab.
        visibility = if (list.size == 0) GONE else VISIBLE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // This runs on every setSelected(true), even when the tab is already selected. It only
        // refreshes after initData and bindPannel.
        if (isSelected) {
            data?.let { dataNotNull ->
                pannel?.refresh(dataNotNull, rvPosition, rvPositionOffset, listener, needScroll)
            }
        }
    }
}
