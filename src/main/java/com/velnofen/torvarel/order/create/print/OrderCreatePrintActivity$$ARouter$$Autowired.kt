/*
 * When ARouter injects OrderCreatePrintActivity, fills its formatData from the launching intent's
 * "formatData" extra, after fetching ARouter's SerializationService.
 */
package com.velnofen.torvarel.order.create.print

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Injector for OrderCreatePrintActivity's @Autowired field (hand-written like the tree's other injectors). */
class `OrderCreatePrintActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as OrderCreatePrintActivity
        // getStringExtra returns null for an absent extra, so the elvis keeps whatever formatData
        // already held.
        t.formatData = t.intent.getStringExtra("formatData") ?: t.formatData
    }
}
