/*
 * A clickable row view for one beauty option. initBeauty binds a BeautyBean. Click handling
 * debounces taps and passes them to onItemClick. setSelected swaps the icon between the bean's
 * normal and selected resources. By default a click on an already-selected item does nothing, so
 * the listener only hears about newly chosen items. setSelected reads data, so initBeauty must run
 * before the selection changes.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.beauty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemBeautyBinding

import app.sdk.lastClickTime

import report.core.view.ViewClickResolver

open class BeautyItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    interface OnItemClickListener {
        fun onBeautyClick(beauty: BeautyBean)
    }

    var data: BeautyBean? = null
    /**
     * Inflates item_beauty with this view as its parent, so the layout is attached directly inside
     * the item.
     */
    val binding = ItemBeautyBinding.bind(View.inflate(context, R.layout.item_beauty, this))
    var listener: OnItemClickListener? = null

    init {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - lastClickTime > 800 || this is Checkable) {
                lastClickTime = currentTimeMillis
                this@BeautyItem.onItemClick()
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    fun initBeauty(beauty: BeautyBean) {
        data = beauty
        isSelected = beauty.isSelected
        // A positive value shows the marker. Zero or below hides it with isInvisible, which keeps
        // its layout space.
        if (beauty.value > 0f) {
            binding.viewSelect.isVisible = true
        } else {
            binding.viewSelect.isInvisible = true
        }

        binding.tvBeauty.text = beauty.resName
    }

    open fun onItemClick() {
        // This item never sets its own flag here; changing the selection is left to the listener.
        if (data!!.isSelected) return
        //单选处理
        listener?.onBeautyClick(data!!)
    }
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.ivBeauty.setImageResource(data!!.selectIcon)
        } else {
            binding.ivBeauty.setImageResource(data!!.iconId)
        }
    }


}
