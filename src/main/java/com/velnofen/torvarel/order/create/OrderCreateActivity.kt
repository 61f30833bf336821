/*
 * A routed activity that takes a JSON string, parses it into FormatData and shows it in an
 * OrderCreateView. Its title bar gets one home icon, and selecting it navigates to the main
 * activity's first tab. The data flows from the route argument, through the parse, to the bind
 * call, all inside onCreate.
 */
package com.velnofen.torvarel.order.create

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.user.format.FormatData

@Route(path = "/order/OrderCreateActivity")
class OrderCreateActivity: TitleBarActivity() {

    /**
     * This is filled from the route argument of the same name and stays an empty string when no
     * argument is supplied.
     */
    @Autowired
    @JvmField
    var formatData: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("订单创建")
        val view = OrderCreateView(this)
        // The view is bound before setContentView, so it is already populated when it is first
        // attached.
        view.bind(DataJSON.parse(formatData, FormatData::class.java))
        setContentView(view)
    }

    override fun onCreateMenu(menu: TitleBarMenu?) {
        menu?.add(ImageView(this).apply {
            // The dimension is used for both width and height, so the icon is a square as tall as
            // the title bar.
            val size = resources.getDimension(R.dimen.title_bar_height).toInt()
            layoutParams = ViewGroup.LayoutParams(size, size)
            setImageResource(R.mipmap.ic_order_home_nor)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        })
    }

    /**
     * The item argument is not checked, so selecting any menu item opens tab 0.
     */
    override fun onMenuSelected(item: TitleBarMenuItem?) {
        ARouter.getInstance()
            .build("/app/MainActivity")
            .withInt("tab", 0)
            .navigation()
    }

}
