package com.velnofen.torvarel.user.event

/** Posted on the EventBus after a payment on the order [order_id]. */
class UpdatePayInfoEvent(val order_id: String)
