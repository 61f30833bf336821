/*
 * Fills OrderDetailActivity's order_id from the intent extra of the same key when ARouter injects
 * it, and also fetches the serialization service.
 */
package com.velnofen.torvarel.order.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as OrderDetailActivity
        // A missing extra gives null, so the current value, initially empty, is kept.
        t.order_id = t.intent.getStringExtra("order_id") ?: t.order_id
    }
}
