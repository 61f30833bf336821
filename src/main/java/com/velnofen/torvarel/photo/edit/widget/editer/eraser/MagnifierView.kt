/*
 * Wraps the GL magnifier surface in a small rounded card. The card controls visibility and
 * framing, and every public call is passed on to the surface. The card starts hidden, so show must
 * be called before anything appears.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.LayoutMagnifierBinding
import com.velnofen.torvarel.photo.edit.widget.editer.EditorView
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditTouchView

class MagnifierView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CardView(context, attrs) {
    private val contentPadding = DensityUtil.dip2px(context, 2f)
    var root: View? = null
    private var binding: LayoutMagnifierBinding

    init {
        // With this card as the parent, inflate attaches the layout and returns the card itself,
        // so the binding is taken from the card.
        root = inflate(context, R.layout.layout_magnifier, this)
        binding = LayoutMagnifierBinding.bind(root!!)
        setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding)
        cardElevation = 0f
        radius = DensityUtil.dip2px(context, 1f).toFloat()
        visibility = GONE
    }

    fun bindLayerView(layerView: EditorView) {
        binding.surfaceView.bindLayerView(layerView)
    }

    fun paintSize(paintSize: Float) {
        binding.surfaceView.paintSize(paintSize)
    }

    fun bindTouchView(touchView: PhotoEditTouchView) {
        binding.surfaceView.bindTouchView(touchView)
    }

    fun center(point: PointF) {
        binding.surfaceView.center(point)
    }

    /**
     * Both the card and the surface are hidden, and the surface also pauses its renderer; show
     * reverses both.
     */
    fun hidden() {
        visibility = View.GONE
        binding.surfaceView.hidden()
    }

    fun show() {
        visibility = View.VISIBLE
        binding.surfaceView.show()
    }

}
