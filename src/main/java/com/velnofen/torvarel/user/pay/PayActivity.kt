/*
 * Loads a payment web page for one order into a WebView, with the address built from the injected
 * payment and order_id values. Lifecycle calls are passed on to the WebView. Back steps through
 * the web history before the activity closes. Closing posts an UpdatePayInfoEvent carrying the
 * order id.
 */
package com.velnofen.torvarel.user.pay

import android.os.Bundle
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.user.databinding.ActivityPayBinding
import com.velnofen.torvarel.user.event.UpdatePayInfoEvent

import app.torvarel.config.AppUrls
import app.jsbridge.LoadingView2
import com.velnofen.torvarel.util.EventBusHelper as AppEventBus

import kotlin.jvm.JvmField

@Route(path = "/user/PayActivity")
class PayActivity : BaseActivity(), LoadingView2 {
    private lateinit var binding: ActivityPayBinding
    @JvmField
    @Autowired(name = "payment")
    public var payment = ""
    @JvmField
    @Autowired(name = "order_id")
    public var order_id = ""

    /**
     * Values are appended as given, e.g. payment "p1" and order_id "42" give payUrl +
     * "?payment=p1&order_id=42".
     */
    private fun url(payment:String,order_id:String):String{
        return AppUrls.payUrl + "?payment=" + payment + "&order_id=" + order_id
    }

    /**
     * Both down and up back-key events are consumed, so the default back handling never runs;
     * onBackPressed fires only on key up, once per press.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if(event != null){
            if (event.keyCode == KeyEvent.KEYCODE_BACK ) {
                if (event.action == KeyEvent.ACTION_UP)
                {
                    onBackPressed()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Every call to finish posts the event after super.finish returns.
     */
    override fun finish() {
        super.finish()
        AppEventBus.post(UpdatePayInfoEvent(order_id))
    }

    override fun hideLoading() {
        binding.jsWebview.hideLoading()
    }

    /**
     * Returns true whether the WebView went back a page or the activity finished.
     */
    override fun onActivityBack(): Boolean {
        if(binding.jsWebview.canGoBack()){
            binding.jsWebview.goBack()
        }else{
            finish()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.jsWebview.dispatchCreate()
        // Empty strings are used if the fields were not filled before this point.
        binding.jsWebview.loadUrl(url(payment,order_id))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.jsWebview.destroyWebView()
    }

    override fun onPause() {
        super.onPause()
        binding.jsWebview.dispatchPause()
    }

    override fun onResume() {
        super.onResume()
        binding.jsWebview.dispatchResume()
    }

    override fun showError() {
        binding.jsWebview.showError()
    }

    override fun showLoading() {
        binding.jsWebview.showLoading()
    }

}
