/*
 * Shows one makeup preset as an icon, a label and a selection badge. showMakeup stores the bean,
 * fills the views and copies its selected flag onto the view, and the setSelected override turns
 * that flag into badge visibility. Taps are limited to one per 800 ms and reach the listener only
 * when the bean is not already selected.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.makeup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemMakeupBinding
import report.core.view.ViewClickResolver
import app.sdk.lastClickTime

class MakeupItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var binding: ItemMakeupBinding
    var makeup: MakeupBean? = null
        private set
    /**
     * Public alias for makeup, whose own setter is private.
     */
    var data: MakeupBean?
        get() = makeup
        set(value) {
            makeup = value
        }

    init {
        binding = ItemMakeupBinding.bind(
            View.inflate(context, R.layout.item_makeup, this)
        )
        orientation = VERTICAL
        setOnClickListener {
            val safeCurrentTimeMillis = System.currentTimeMillis()
            // 800ms 内的重复点击不处理
            if (safeCurrentTimeMillis - this.lastClickTime > 800L || (this as View) is Checkable) {
                this.lastClickTime = safeCurrentTimeMillis
                // A null bean also passes this check, so the listener can receive null.
                if (data?.isSelected != true) {
                    listener?.onMakeupSelected(data)
                }
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    var listener: OnMakeupSelectListener? = null
    fun showMakeup(makeup: MakeupBean) {
        this.makeup = makeup
        // Beans with a non-positive icon id, such as the default -1, keep whatever image the view
        // already shows.
        if (makeup.iconId > 0) {
            binding.ivDress.setImageResource(makeup.iconId)
        }
        binding.tvDress.text = makeup.resName
        refreshSelected()
    }

    fun refreshSelected() {
        isSelected = makeup?.isSelected ?: false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.ivDressSelected.visibility = View.VISIBLE
        } else {
            binding.ivDressSelected.visibility = View.GONE
        }
    }

    fun interface OnMakeupSelectListener {
        fun onMakeupSelected(bean: MakeupBean?)
    }
}
