/*
 * Shows the order-creation screen for a print. It parses the injected formatData string into a
 * FormatData and builds an OrderCreatePrintView. updateView then decodes the photo at data.imgUrl,
 * rescales it to a pixel size from CertFormat, writes it to a temp file and binds the view with
 * imgUrl pointing at that copy. Any failure on that path shows a non-cancelable dialog whose
 * button finishes the activity. The title bar gets one icon item that routes to the main activity.
 */
package com.velnofen.torvarel.order.create.print

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.activity.ImageUtil2
import com.velnofen.torvarel.ui.dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.velnofen.torvarel.common.R
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import kotlin.jvm.JvmField

@Route(path = "/order/OrderCreatePrintActivity")
class OrderCreatePrintActivity : TitleBarActivity() {
    private var orderView: OrderCreatePrintView? = null

    /**
     * Raw string marked for ARouter injection; it is read twice, once as FormatData in onCreate
     * and once by CertFormat.parse in updateView.
     */
    @Autowired
    @JvmField
    var formatData: String = ""


    /**
     * The dialog cannot be dismissed by back or outside touch, so its only exit is the button,
     * which closes this screen.
     */
    private fun onError(msg: String) {
        DialogBuilder.create(this).setMessage(msg).hideTitle().setPositiveText("好的")
            .setPositiveClickListener { finish() }
            .setPositiveTextColor(ContextCompat.getColor(this, R.color.textColor_theme))
            .setCancelable(false)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setTitle("订单创建")

        this.orderView = OrderCreatePrintView(this)
        val data = DataJSON.parse(formatData, FormatData::class.java)
        setContentView(orderView)

        updateView(orderView, data)
    }

    override fun onCreateMenu(menu: TitleBarMenu?) {
        val view = ImageView(this)
        // Icon is a square the height of the title bar, with the image centered inside it unscaled
        // beyond fit.
        val size = this.resources.getDimension(com.velnofen.torvarel.order.R.dimen.title_bar_height).toInt()
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        view.setImageResource(com.velnofen.torvarel.order.R.mipmap.ic_order_home_nor)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        menu?.add(view)
    }

    override fun onMenuSelected(item: TitleBarMenuItem?) {
        // Any menu item opens the main activity with tab 0; the item argument is not inspected.
        ARouter.getInstance().build("/app/MainActivity").withInt("tab", 0).navigation()
    }

    fun updateView(formatView: OrderCreatePrintView?, data: FormatData) {
        if (formatView == null) {
            onError("异常错误，请重试;")
            return
        }

        val bean = CertFormat.parse(formatData)

        val pictureBitmap = BitmapFactory.decodeFile(data.imgUrl)
        // Either a missing format description or an image file that cannot be decoded ends here
        // with the error dialog.
        if (bean == null || pictureBitmap == null) {
            onError("异常错误，请重试;")
            return
        }


        // isHDSize copies isVip, which was just set false, so the low pixel size from lPixelSize
        // is used for both width and height below.
        data.isVip = false
        data.isHDSize = data.isVip
        val w = if (data.isHDSize) bean.hPixelSize.width else bean.lPixelSize.width
        val h = if (data.isHDSize) bean.hPixelSize.height else bean.lPixelSize.height
        val targetBmp = Bitmap.createScaledBitmap(pictureBitmap, w, h, true)

        val file = ImageUtil2.saveToTempDir(targetBmp)
        if (file == null || !file.exists()) {
            onError("异常错误，请重试;")
            return
        }
        val tempPath = file.absolutePath


        // imgUrl now points at the scaled temp copy, so the view decodes that file rather than the
        // original.
        data.imgUrl = tempPath
        formatView.bind(data)
    }
}
