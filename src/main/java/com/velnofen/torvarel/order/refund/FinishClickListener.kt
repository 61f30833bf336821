/*
 * Finishes the refund activity on any click, whatever view it comes from. The success dialog uses
 * it for its button.
 */
package com.velnofen.torvarel.order.refund

import android.view.View

internal class FinishClickListener(private val activity: OrderRefundActivity): View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.finish()
    }

}
