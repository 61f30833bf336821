package app.order.tracking

import android.util.ArrayMap
import report.core.ReportManager
import dialog.event.XMDialogEventParams as DialogEventParams
import exposure.tracking.XMPageParams as ExposureParams
import module.page.XMModulePageParams as ModulePageParams
import report.core.view.ViewReportParams
import com.velnofen.torvarel.order.R

/**
 * Order module tracking configuration
 */
object OrderConfig {

    /**
     * Register all tracking configurations
     */
    fun register() {
        // Activity name mapping
        ReportManager.addActivityPages(activityAliases)

        // Activity view exposure
        ReportManager.addViewReports(menuItemsByActivity)

        // Module page name
        ReportManager.addPageModel(orderTitle)

        // View click tracking
        ReportManager.addViewParams(printButton)
        // View ids are passed as the string form of the resource id integer.
        ReportManager.addViewParams(vipButton)

        // Activity dialog/bottom-sheet events
        ReportManager.addActivityReport(orderCreateBottomMenu)
        // Differs from orderCreateBottomMenu only in the activity name and the third label.
        ReportManager.addActivityReport(orderDetailBottomMenu)

        // Main activity bottom menu
        ReportManager.addActivityReport(mainBottomMenu)
    }

    // ==================== Activity Name Mapping ====================

    /**
     * Activity class name to short alias mapping
     */
    private val activityAliases = ArrayMap<String, String>().apply {
        // Keys are activity class names given as plain strings, so renaming an activity without
        // updating its key loses its alias. These vals are set up when OrderConfig is first
        // accessed, so they are ready before register() runs.
        put("OrderCreatePrintActivity", "PrintOrder")
        put("DeleteAccountActivity", "AccountCancel")
        put("OrderRefundActivity", "Refund")
    }

    // ==================== Module Page Name ====================

    /**
     * Order module page name
     */
    private val orderTitle = ModulePageParams("订单", "Order")

    // ==================== Activity View Exposure ====================

    /**
     * Menu item exposure tracking, keyed by activity
     */
    private val menuItemsByActivity: ArrayMap<String, ArrayList<ExposureParams>> = ArrayMap<String, ArrayList<ExposureParams>>().also { map ->
        // OrderCreateActivity menu items
        val createPageParams = ArrayList<ExposureParams>()
        // lay_gift_nor is also used by vipButton for click tracking, so changing this id affects
        // both.
        createPageParams.add(ExposureParams(R.id.lay_gift_nor, "OrderCreate"))
        createPageParams.add(ExposureParams(R.id.tv_gift_hd, "VipOrderCreate"))
        // Exposure lists are keyed by activity class name, the same kind of string key as the
        // aliases above.
        map["OrderCreateActivity"] = createPageParams

        // OrderDetailActivity menu items
        val detailPageParams = ArrayList<ExposureParams>()
        detailPageParams.add(ExposureParams(R.id.lay_format, "OrderDetail"))
        detailPageParams.add(ExposureParams(R.id.lay_format_vip, "VipOrderDetail"))
        map["OrderDetailActivity"] = detailPageParams
    }

    // ==================== View Click Tracking ====================

    /**
     * Print button click
     */
    private val printButton = ViewReportParams(
        R.id.tv_create_print_ok.toString(), "PrintOrder", ""
    )

    /**
     * VIP/Normal gift selector click
     */
    private val vipButton = ViewReportParams(
        R.id.lay_gift_nor.toString(), "NotVip", "Vip"
    )

    // ==================== Activity Dialog/BottomSheet ====================

    /**
     * Order create page bottom menu (非VIP)
     */
    private val orderCreateBottomMenu = DialogEventParams(
        "OrderCreateActivity", "BottomMenu", "NotVip", "Pay", 0
    )

    /**
     * Order detail page bottom menu (非VIP)
     */
    private val orderDetailBottomMenu = DialogEventParams(
        "OrderDetailActivity", "BottomMenu", "NotVipDetail", "Pay", 0
    )

    /**
     * Main page bottom menu (订单列表)
     */
    private val mainBottomMenu = DialogEventParams(
        "MainActivity", "BottomMenu", "OrderList", "Pay", 0
    )
}
