/*
 * Checks how OrderItemView.bind turns an order's status and refund status into the card's icon,
 * price title, price and button, on a plain Activity with no server. Every card binds the same
 * order with price 19.9 and amount 9.9. The price shown is the amount with two decimals, ¥9.90.
 * The order status is checked first: unpaid or closed decide the card whatever the refund status
 * is, and only paid orders look at the refund.
 */
package com.velnofen.torvarel.order

import android.app.Activity
import android.view.View
import android.widget.ImageView
import base.app.common.biz.order.OrderStatus
import base.app.common.biz.order.RefundStatus
import com.velnofen.torvarel.order.list.OrderItemView
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.pay.OrderDetailData
import com.facebook.drawee.backends.pipeline.Fresco
import com.renrolin.imageload.ImageX
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The order card: order status first, then refund status, pick the icon, the price title and the button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderStatusRulesTest {
    /**
     * Built when the test instance is made; JUnit makes a new instance for each test, so each gets
     * a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The card loads images through ImageX, which must be set up before any bind.
     */
    @Before
    fun setUp() = ImageX.initialize(activity.application)

    /**
     * Shut down after each test, pairing the initialize in setUp.
     */
    @After
    fun tearDown() = Fresco.shutDown()

    private fun card(order: Int, refund: Int) = OrderItemView(activity).apply {
        bind(OrderDetailData(price = "19.9", amount = "9.9", order_status = order, refund_status = refund, order_id = "o1",
            formatData = FormatData(code = 1, name = "一寸照", printingSize = "25x35", normalSize = "295x413", highSize = "590x826")))
    }

    /**
     * The mipmap resource the status drawable was made from, compared with the expected icon ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun unpaidWinsOverAnyRefundStateAndOffersPayment() {
        // A refunded state under an unpaid order still gives the to-be-paid card with its payment
        // button.
        val c = card(OrderStatus.unpaid, RefundStatus.refunded)
        assertEquals(R.mipmap.ic_order_to_be_paid, icon(c.binding.ivStatus))
        assertEquals("待支付：", c.binding.tvPriceTitle.text.toString())
        assertEquals("¥9.90", c.binding.tvPrice.text.toString())
        assertEquals(View.VISIBLE, c.binding.vDownload.visibility)
    }

    @Test
    fun closedAndRefundStatesHideTheButtonAndPaidOnesOfferTheDownload() {
        val closed = card(OrderStatus.closed, RefundStatus.refundApplyable)
        assertEquals(R.mipmap.ic_order_close, icon(closed.binding.ivStatus))
        assertEquals(View.INVISIBLE, closed.binding.vDownload.visibility)
        for (refund in listOf(RefundStatus.refundRequested, RefundStatus.refundProcessing)) {
            // Both requested and processing refunds show the same in-progress icon and hide the
            // button.
            val c = card(OrderStatus.paid, refund)
            assertEquals(R.mipmap.ic_order_refund_ing, icon(c.binding.ivStatus))
            assertEquals(View.INVISIBLE, c.binding.vDownload.visibility)
        }
        assertEquals(R.mipmap.ic_order_refund_complete, icon(card(OrderStatus.paid, RefundStatus.refunded).binding.ivStatus))
        // With no refund, or one still open to apply for, a paid order shows the paid title and
        // the download button.
        for (refund in listOf(RefundStatus.refundNone, RefundStatus.refundApplyable)) {
            val c = card(OrderStatus.paid, refund)
            assertEquals(R.mipmap.ic_order_complete, icon(c.binding.ivStatus))
            assertEquals("实付：", c.binding.tvPriceTitle.text.toString())
            assertEquals(View.VISIBLE, c.binding.vDownload.visibility)
        }
    }
}
