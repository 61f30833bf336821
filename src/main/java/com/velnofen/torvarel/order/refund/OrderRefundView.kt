/*
 * Builds a centered vertical layout from view_order_refund with a go-to-QQ text and a close icon.
 * Each one gets a click listener that calls one of two replaceable function properties. Callers
 * set goQQ and cloes to decide what those taps do, and both start as no-op objects.
 */
package com.velnofen.torvarel.order.refund

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderRefundBinding

class OrderRefundView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initView()
    }

    lateinit var binding: ViewOrderRefundBinding

    var goQQ: (() -> Unit) = GoQqDefaultAction
    var cloes: (() -> Unit) = CloseDefaultAction

    /**
     * 绑定点击事件
     */
    private fun initView() {
        // Inflating with this view as the root attaches the layout before binding it. Both
        // listeners use an 800 ms delay.
        binding = ViewOrderRefundBinding.bind(inflate(context, R.layout.view_order_refund, this))
        binding.run {
            // 前往QQ
            tvGoQq.setOnClickListener(GoQqClickListener(tvGoQq, 800, this@OrderRefundView))

            // 关闭
            ivClose.setOnClickListener(CloseClickListener(ivClose, 800, this@OrderRefundView))
        }
    }

}
