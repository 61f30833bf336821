/*
 * Vertical, centered panel that inflates the customer-service layout into itself and passes taps
 * on its two controls to replaceable callbacks. The host assigns goQQ and cloes after
 * construction. Both start as no-op objects, so a tap before assignment only records the click
 * time and reports the click. Each listener throttles taps by comparing the current time with the
 * time last stored on that same view.
 */
package com.velnofen.torvarel.user.service

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ViewCustomerServiceBinding
import report.core.view.ViewClickResolver

class CustomerServiceView : LinearLayout{
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * Both shorter constructors delegate here, so layout setup and inflation run once per instance
     * whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initViews()
    }
    
    lateinit var binding:ViewCustomerServiceBinding
    
    var goQQ:()->Unit = DefaultGoQqAction
    var cloes:()->Unit = DefaultCloseAction
    
    private fun initViews() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so binding is usable from construction onward.
        binding = ViewCustomerServiceBinding.bind(View.inflate(context, R.layout.view_customer_service,this))
        val tvGoQq = binding.tvGoQq
        tvGoQq.setOnClickListener { 
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (ClickTimeUtils.elapsedSinceLastClick(tvGoQq, currentTimeMillis) > 800L || tvGoQq is Checkable) {
                // The time is stored before the callback runs, so a second tap 500 ms later sees
                // an elapsed value under 800 and is dropped.
                tvGoQq.setClickTime(currentTimeMillis)
                goQQ.invoke()
                ViewClickResolver.reportViewClick(it)
            }
        }
        
        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (ClickTimeUtils.elapsedSinceLastClick(ivClose, currentTimeMillis) > 800L || ivClose is Checkable) {
                ivClose.setClickTime(currentTimeMillis)
                cloes.invoke()
                ViewClickResolver.reportViewClick(it)
            }
        }
    }
    
    object DefaultGoQqAction:()->Unit{
        override fun invoke() {
            return
        }
        
    }
    
    object DefaultCloseAction:()->Unit{
        override fun invoke() {
            return
        }
    }
    
}
