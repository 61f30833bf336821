/*
 * Shows one dress option as an icon, a name, a VIP badge and a selection mark, and turns clicks
 * into a pick. bindDress stores the bean and copies its fields into the views. setSelected is
 * overridden so the selection mark follows the view's selected state. A click must first pass a
 * time-gap check; it then records the click time and calls performItemClick, which forwards to the
 * listener only when the bound bean is not already selected.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemDressBinding
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver

class DressItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var data: DressBean? = null
    var listener: DressClickListener? = null
    private lateinit var binding: ItemDressBinding

    init {
        binding = ItemDressBinding.bind(View.inflate(context, R.layout.item_dress, this))
        orientation = VERTICAL
        clipChildren = false
        // Ignore clicks that follow the previous one within 800 ms
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (ClickTimeUtils.getClickInterval(
                        this@DressItem, now
                    ) > 800 || (this@DressItem as android.view.View) is Checkable
                ) {
                    setClickTime(this@DressItem, now)
                    performItemClick()
                    ViewClickResolver.reportViewClick(v)
                }
            }
        })
    }

    fun performItemClick() {
        // Clicking the current choice does nothing, so listeners never receive a repeat pick. With
        // no data bound, the listener still gets called with null.
        if (data?.isSelected == true) return
        listener?.onDressPicked(data)
    }

    fun bindDress(dress: DressBean) {
        this.data = dress
        // A non-positive iconId leaves whatever image the view already shows.
        if (dress.iconId > 0) {
            binding.ivDress.setImageResource(dress.iconId)
        }
        binding.tvDress.text = dress.resName
        // The badge uses INVISIBLE rather than GONE, so it keeps its space and the layout stays
        // the same for every item.
        if (isVipDress(dress)) {
            binding.ivDressVip.visibility = View.VISIBLE
        } else {
            binding.ivDressVip.visibility = View.INVISIBLE
        }
        this.syncSelected()
    }

    fun isVipDress(dress: DressBean): Boolean {
        return dress.isVip
    }


    fun syncSelected() {
        this.isSelected = data?.isSelected ?: false
    }

    /**
     * Returns the bound bean's resId, or -1 when nothing is bound.
     */
    fun getDress(): Int {
        if (data != null) {
            return data!!.resId
        }
        return -1
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.ivDressSelected.visibility = View.VISIBLE
        } else {
            binding.ivDressSelected.visibility = View.GONE
        }
    }

    interface DressClickListener {
        fun onDressPicked(dress: DressBean?)
    }
}
