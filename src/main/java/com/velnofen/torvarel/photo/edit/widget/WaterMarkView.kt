/*
 * Inflates the watermark layout into this frame and exposes its tip text view. showTip makes the
 * tip visible with new text, hideTip sets it GONE so it stops taking layout space, and getTipView
 * hands the view out for direct changes.
 */
package com.velnofen.torvarel.photo.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewWaterMarkBinding

class WaterMarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(
    context, attrs, defStyleAttr
) {
    private var binding: ViewWaterMarkBinding

    init {
        binding = ViewWaterMarkBinding.bind(View.inflate(context, R.layout.view_water_mark, this))
    }

    fun hideTip() {
        binding.tvTip.visibility = View.GONE
    }

    fun showTip(text: String) {
        binding.tvTip.visibility = View.VISIBLE
        binding.tvTip.text = text
    }

    fun getTipView(): TextView = binding.tvTip

    /**
     * Shows the watermark over the picture (the layouts keep it hidden until asked).
     */
    fun refresh() {
        visibility = View.VISIBLE
    }

}
