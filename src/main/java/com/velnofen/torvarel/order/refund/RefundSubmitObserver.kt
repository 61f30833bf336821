/*
 * Receives the result of the refund request. On success it posts an UpdateRefundEvent carrying the
 * activity's order_id, then schedules the success dialog on the UI thread. On error it returns
 * false and does nothing else.
 */
package com.velnofen.torvarel.order.refund

import com.renrolin.dataminer.DataMiner
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.user.event.UpdateRefundEvent
import com.velnofen.torvarel.util.EventBusHelper as EventPoster

internal  class RefundSubmitObserver(private val activity: OrderRefundActivity): DataMiner.DataMinerObserver {
    override fun onDataSuccess(miner: DataMiner) {
        EventPoster.post(UpdateRefundEvent(activity.order_id))
        TaskUtil.postOnUiThread(ShowSuccessDialogTask(activity))
    }

    override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
        return false
    }
}
