package com.velnofen.torvarel.user.event

import com.velnofen.torvarel.user.pay.OrderDetailData

/** Posted on the EventBus with the latest details of one order. */
class UpdateOrderInfoEvent(val detailData: OrderDetailData)
