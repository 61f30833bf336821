/*
 * A kept data holder for an order id, which defaults to empty.
 */
package com.velnofen.torvarel.order.create

import androidx.annotation.Keep

@Keep
data class OrderCreateData(var order_id: String = "")
