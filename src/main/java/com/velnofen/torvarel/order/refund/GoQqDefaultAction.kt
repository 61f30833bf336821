/*
 * A no-op function object that OrderRefundView uses as its starting goQQ action.
 */
package com.velnofen.torvarel.order.refund

internal object  GoQqDefaultAction : () -> Unit {
    override fun invoke() {
    }
}
