package com.velnofen.torvarel.user.event

/** Posted on the EventBus after a refund request on the order [order_id]. */
class UpdateRefundEvent(val order_id: String)
