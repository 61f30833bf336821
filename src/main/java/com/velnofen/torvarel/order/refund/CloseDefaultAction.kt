/*
 * A no-op function object that OrderRefundView uses as its starting cloes action.
 */
package com.velnofen.torvarel.order.refund

internal object  CloseDefaultAction: () -> Unit {
    override fun invoke() {
    }

}
