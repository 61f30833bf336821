/*
 * Implements ISyringe for PayActivity: inject casts the target to PayActivity and copies the
 * "payment" and "order_id" intent extras into its fields, using an empty string when an extra is
 * absent.
 */
package com.velnofen.torvarel.user.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `PayActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as PayActivity
        substitute.payment =
            substitute.getIntent().getStringExtra("payment") ?: ""
        substitute.order_id =
            substitute.getIntent().getStringExtra("order_id") ?: ""
    }
}
