/*
 * Draws one background choice as a round swatch: a top-to-bottom gradient with a thin grey
 * outline, or a default icon when either gradient color is missing. A selection mark follows the
 * view's selected state, which bindData takes from the bean. Clicks pass through a throttle that
 * drops repeats and tells the listener only about beans not already selected, so picking the
 * current choice again does nothing.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ItemBackgroundBinding
import com.velnofen.torvarel.user.format.CColor
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils as ClickHelper
import app.sdk.ClickTimeUtils as ClickTime

open class BackgroundItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val strokeColor = Color.parseColor("#edeef0")
    /**
     * One density-independent pixel, converted to pixels, for the swatch outline.
     */
    private val strokeWidth = DensityUtil.dip2px(context, 1F)

    var binding: ItemBackgroundBinding

    var data: BackgroundBean? = null
    var listener: OnItemClickListener? = null

    init {
        binding = ItemBackgroundBinding.bind(View.inflate(context, R.layout.item_background, this))
        orientation = VERTICAL

        // This view is both the view whose click times are tracked and the item whose data and
        // listener are read.
        setOnClickListener(ClickThrottleListener(this, 800L, this))
    }

    private fun createGradientDrawable(color: CColor): Drawable {
        return GradientDrawable().apply {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            colors = intArrayOf(Color.parseColor(color.start), Color.parseColor(color.end))
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            shape = GradientDrawable.OVAL
            setStroke(strokeWidth, strokeColor)
        }
    }

    fun bindData(data: BackgroundBean) {
        this.data = data

        // Each branch clears what the other sets, so a recycled view never keeps the previous
        // bean's image or gradient.
        if (data.color.start.isNullOrEmpty() || data.color.end.isNullOrEmpty()) {
            binding.backgroundView.background = null
            binding.backgroundView.setImageResource(R.mipmap.icon_dress_default)
        } else {
            binding.backgroundView.setImageDrawable(null)
            binding.backgroundView.background = createGradientDrawable(data.color)
        }
        updateSelectedState()
    }

    fun updateSelectedState() {
        // With no bound bean, the item shows as unselected.
        isSelected = this.data?.isSelected ?: false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.ivBgSelected.visibility = View.VISIBLE
        } else {
            binding.ivBgSelected.visibility = View.GONE
        }
    }

    // Ignores clicks that follow the previous one within [milliseconds]
    class ClickThrottleListener(
            private val view: View,
            private val milliseconds: Long,
            private val item: BackgroundItem
    ) : OnClickListener {

        override fun onClick(clickedView: View) {
            val now = System.currentTimeMillis()
            val diffTime = ClickHelper.elapsedSinceLastClick(view, now)
            // With 800 ms, a click 500 ms after the last recorded one is dropped and one 900 ms
            // after it passes; Checkable views are never throttled.
            if (diffTime > milliseconds || view is Checkable) {
                ClickTime.setLastClickTime(view, now)
                item.data?.apply {
                    if (!isSelected) {
                        item.listener?.onItemClick(this)
                    }
                }
                // This is reported for every click that passes the throttle, even when no listener
                // is called.
                ViewClickResolver.reportViewClick(clickedView)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(backgroundItem: BackgroundBean)
    }
}
