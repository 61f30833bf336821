/*
 * Image tile with a delete button, or with an add button after asAddButton is called. Delete taps
 * go through an 800 ms throttle and then to delClickListener, which is read at tap time, so the
 * caller can set it after construction.
 */
package com.velnofen.torvarel.order.refund

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrolin.imageload.ImageX
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewDelImageBinding

class DelImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var binding: ViewDelImageBinding
    var delClickListener: OnClickListener? = null
    init {
        binding = ViewDelImageBinding.bind(inflate(context, R.layout.view_del_image, this))
        binding.ivImg.apply {
            val resize = ImageX.ONE_NOTE
            suggestResize(resize.WIDTH, resize.HEIGHT)
        }
        binding.ivDel.apply {
            // The owner is passed instead of the listener, so later changes to delClickListener
            // take effect.
            setOnClickListener(ThrottledDelClickListener(this, 800L, this@DelImageView))
        }
    }


    fun clear() {
        binding.ivImg.load("")
    }

    fun loadPath(path: String) {
        binding.ivImg.loadFile(path)
    }

    fun load(url: String) {
        binding.ivImg.load(url)
    }

    fun asAddButton(addClick: (View) -> Unit) {
        // INVISIBLE keeps the delete button's space in the layout, unlike GONE.
        binding.ivDel.visibility = View.INVISIBLE
        binding.ivImg.placeholder(R.drawable.bmp_order_refund_add)
        binding.ivImg.setOnClickListener(ThrottledAddClickListener(binding.ivImg, 800L, addClick))
    }
}
