/*
 * Builds a vertical icon-plus-label item whose icon resources, icon size and label come from
 * EraserItem styleable attributes. The shown icon is chosen in setSelected: disabled wins, then
 * selected, then normal. setEnabled routes through that choice by clearing selection. Clicks pass
 * through EraserItemClickListener, which calls dispatchClick only while the item is enabled.
 * dispatchClick forwards to listener only when the item is not already selected.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemEraserBinding

open class EraserItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    var listener: View.OnClickListener? = null
    var unableIcon = -1
    var selectedIcon = -1
    var normalIcon = -1
    var iconName: String? = ""
    private lateinit var binding: ItemEraserBinding
    var iconWidth = 0f
    var iconHeight = 0f

    init {
        val view = inflate(context, R.layout.item_eraser, this)
        binding = ItemEraserBinding.bind(view)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EraserItem);
        unableIcon = typedArray.getResourceId(R.styleable.EraserItem_unable_icon, -1)
        selectedIcon = typedArray.getResourceId(R.styleable.EraserItem_selected_icon, -1)
        normalIcon = typedArray.getResourceId(R.styleable.EraserItem_normal_icon, -1)
        // A missing icon_width or icon_height yields 0. The truncated pixel values become the
        // icon's layout size, so such an icon gets zero size.
        iconWidth = typedArray.getDimension(R.styleable.EraserItem_icon_width, 0f)
        iconHeight = typedArray.getDimension(R.styleable.EraserItem_icon_height, 0f)
        iconName = typedArray.getString(R.styleable.EraserItem_icon_name)
        typedArray.recycle()
        binding.ivIcon.layoutParams.height = iconHeight.toInt()
        binding.ivIcon.layoutParams.width = iconWidth.toInt()
        if (!iconName.isNullOrEmpty()) {
            binding.tvIcon.text = iconName
        }

        orientation = VERTICAL
        // 设置点击事件
        setOnClickListener(
            EraserItemClickListener(
                this, 800, this
            )
        )
        // This goes through the setSelected override, which sets the initial normal or unable
        // icon.
        isSelected = false
    }

    open fun dispatchClick() {
        // A click on the item that is already selected is dropped, so listener fires only when the
        // selection could change.
        if (isSelected) {
            return
        }
        listener?.onClick(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (!isEnabled) {
            binding.ivIcon.setImageResource(unableIcon)
        } else {
            if(selected){
                binding.ivIcon.setImageResource(selectedIcon)
            } else {
                binding.ivIcon.setImageResource(normalIcon)
            }
        }
    }
}
