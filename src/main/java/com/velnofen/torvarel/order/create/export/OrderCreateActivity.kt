/*
 * Shows an order screen for a photo described by the formatData JSON extra. onCreate parses it
 * into FormatData and hands it, with a fresh OrderCreateView, to updateView. updateView scales the
 * image at imgUrl to a CertFormat pixel size chosen by VIP status, saves it to a temp file and
 * binds it to the view. Any failed step shows a dialog that closes the screen. The VIP display
 * refreshes on resume and after user-info events.
 */
package com.velnofen.torvarel.order.create.export

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.velnofen.torvarel.common.R
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import com.velnofen.torvarel.user.event.UpdateUserInfoEvent
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData

import app.account.api.UserInfoLoader
import com.velnofen.torvarel.util.EventBusHelper as ActivityHelper
import app.activity.ImageUtil2
import app.user.login.LoginHelper
import com.velnofen.torvarel.ui.dialog.DialogBuilder as MessageDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/order/OrderCreateActivity")
class OrderCreateActivity: TitleBarActivity(){

    var orderView: OrderCreateView? = null

    /**
     * With only a positive button and cancelable(false), the dialog can be left only by
     * confirming, which closes the screen.
     */
    private fun onError(msg: String) {
        MessageDialog.create(this)
                .message(msg)
                .withoutTitle()
                .positiveText("好的")
                .onPositiveClick {
                    finish()
                }
                .positiveColor(ContextCompat.getColor(this, R.color.textColor_theme))
                .cancelable(false)
                .show()
    }
    @Autowired
    @JvmField
    var formatData = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("订单创建")
        orderView = OrderCreateView(this)
        val data = DataJSON.parse(this.formatData, FormatData::class.java)
        setContentView(orderView)
        updateView(orderView, data)

        ActivityHelper.bindTo(this, this)
    }


    override fun onCreateMenu(menu: TitleBarMenu?) {
        val homeImgView = ImageView(this)
        // The icon is a square as tall as the title bar, and CENTER_INSIDE keeps the image
        // centered without upscaling it.
        val s = resources.getDimension(com.velnofen.torvarel.order.R.dimen.title_bar_height).toInt()
        homeImgView.layoutParams = ViewGroup.LayoutParams(s, s)
        homeImgView.setImageResource(com.velnofen.torvarel.order.R.mipmap.ic_order_home_nor)
        homeImgView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        menu?.add(homeImgView)
    }

    /**
     * Any menu item, not only the home icon, opens the main screen on tab 0.
     */
    override fun onMenuSelected(item: TitleBarMenuItem?) {
        ARouter.getInstance().build("/app/MainActivity")
                .withInt("tab", 0)
                .navigation()
    }

    override fun onResume() {
        super.onResume()
        orderView?.refreshVip()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: UpdateUserInfoEvent) {
        // The failure callback does nothing, leaving the VIP display as it was.
        UserInfoLoader.fetchUserInfo({
            orderView?.refreshVip()
        }, {})
    }
    fun updateView(orderView: OrderCreateView?, data: FormatData?) {
        if (orderView == null || data == null) {
            onError("异常错误，请重试;")
            return
        }
        // The raw formatData string is parsed a second time, as CertFormat, to get the target
        // pixel sizes.
        val parse = CertFormat.parse(this.formatData)
        var bitmap = BitmapFactory.decodeFile(data.imgUrl)
        if (parse == null || bitmap == null) {
            onError("异常错误，请重试;")
            return
        }
        data.isVip = LoginHelper.isVip()
        // HD size follows VIP status: a VIP gets hPixelSize and everyone else gets lPixelSize.
        data.isHDSize = data.isVip
        var w = if (!data.isHDSize) {
            parse.lPixelSize.width
        } else {
            parse.hPixelSize.width
        }
        var h = if (!data.isHDSize) {
            parse.lPixelSize.height
        } else {
            parse.hPixelSize.height
        }
        // Scaling ignores the aspect ratio: a 600x800 source with a 295x413 target is stretched to
        // exactly 295x413.
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)
        val path = ImageUtil2.saveToTempDir(bitmap)
        if (path == null || !path.exists()) {
            onError("异常错误，请重试;")
            return
        }
        // imgUrl now points at the resized temp copy, so the bound view gets the scaled image
        // instead of the original file.
        data.imgUrl = path.absolutePath
        orderView.bind(data)
    }
}
