/*
 * Integer codes to compare with the server's order and refund fields. Each refund alias is the
 * same constant as its partner, so refundPending == refundRequested == 2.
 */
package base.app.common.biz.order

/**
 * Order status values the server sends in `order_status` (App.Pay.OrderList / OrderInfo).
 * Missing from the first commit; written from the list and detail callers and the stub server's values.
 */
object OrderStatus {
    const val unpaid = 1
    const val paid = 2
    const val closed = 3
}

/**
 * Refund status values the server sends in `refund_status`. The list and the detail name the same
 * states differently; both names are kept here.
 */
object RefundStatus {
    const val refundNone = 0
    /** Paid and still within the refund window: a refund can be requested. */
    const val refundApplyable = 1
    /**
     * In a Java switch only one name of each pair can label a case, because both names are the
     * same constant.
     */
    const val refundAllowed = refundApplyable
    /** Refund requested, waiting for review. */
    const val refundRequested = 2
    const val refundPending = refundRequested
    /** Refund under review. */
    const val refundProcessing = 3
    const val refundApplying = refundProcessing
    const val refunded = 4
    const val refundDone = refunded
}
