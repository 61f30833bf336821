/*
 * When ARouter injects OrderRefundActivity, copies the launching intent's "order_id" and
 * "order_pay" string extras into its fields, after fetching ARouter's SerializationService.
 */
package com.velnofen.torvarel.order.refund

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Injector for OrderRefundActivity's @Autowired fields (hand-written like the tree's other injectors). */
class `OrderRefundActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as OrderRefundActivity
        // Each extra is read on its own, so an absent one keeps only that field's value; a caller
        // may pass order_id alone.
        t.order_id = t.intent.getStringExtra("order_id") ?: t.order_id
        t.order_pay = t.intent.getStringExtra("order_pay") ?: t.order_pay
    }
}
