/*
 * Plugs the order tab into the WorkModule framework by supplying its view, position, name, icon
 * and title colour. It registers the tab's reporting config in initModule.
 */
package app.order

import android.content.Context
import android.view.View
import app.order.tracking.OrderConfig
import com.velnofen.torvarel.common.WorkModule
import com.velnofen.torvarel.order.OrderView
import com.velnofen.torvarel.order.R

class OrderModule : WorkModule() {

    companion object {
        public const val NAME = "订单"
        /**
         * Tab position returned by getIndex, one before the mine tab's 3.
         */
        public const val INDEX = 2
    }

    /**
     * 模块初始化创建模块主View
     */

    override fun createModuleView(context: Context): View {

        val myView = OrderView(context)
        // Lets the order view apply system window insets as padding.
        myView.setFitsSystemWindows(true)
        return myView
    }

    override fun getIndex(): Int {
        return INDEX
    }

    override fun getName(): String {
        return NAME
    }


    override fun getIcon(): Int {

        return R.drawable.selector_order_icon
    }

    override fun getTitleColor(): Int {

        return R.color.selector_order_textcolor
    }



    /**
     * Runs the base setup first, then registers order tracking with OrderConfig.
     */
    override fun initModule() {
        super.initModule()
        OrderConfig.register()
    }
}
