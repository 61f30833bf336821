/*
 * A compound view that lays out the customer-service layout centered and vertical, and hands
 * clicks on tvGoQq and ivClose to the goQQ and cloes callbacks. The host assigns those callbacks
 * after construction. Each click listener is throttled on its own, using the lastClickTime of the
 * view that was clicked.
 */
package com.velnofen.torvarel.mine

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import android.widget.LinearLayout

import app.sdk.lastClickTime
import com.velnofen.torvarel.mine.databinding.ViewCustomerServiceBinding

class CustomerServiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * This runs before the callback properties below are initialised. The listeners only read them
     * when a click happens, so nothing here may call them directly.
     */
    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initViews()
    }

    var cloes: () -> Unit = {}

    var goQQ: () -> Unit = {}

    private lateinit var binding: ViewCustomerServiceBinding

    private fun initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, which bind then wraps.
        val rootView = LinearLayout.inflate(context, R.layout.view_customer_service, this)
        binding = ViewCustomerServiceBinding.bind(rootView)
        // Clicks within 800 ms of the previous accepted click are ignored
        val tvGoQq = binding.tvGoQq
        tvGoQq.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the time check, so every click on it is passed on.
            if (currentTimeMillis - tvGoQq.lastClickTime > 800L || tvGoQq is Checkable) {
                tvGoQq.lastClickTime = currentTimeMillis
                goQQ()
            }
        }
        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ivClose.lastClickTime > 800L || ivClose is Checkable) {
                ivClose.lastClickTime = currentTimeMillis
                cloes()
            }
        }
    }
}
