/*
 * Holds the id of a created order, empty by default.
 */
package com.velnofen.torvarel.order.create.export

import androidx.annotation.Keep

@Keep
data class OrderCreateData(
        var orderId: String = ""
)
