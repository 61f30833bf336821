/*
 * Fills OrderCreateActivity's formatData from its launching intent when ARouter calls inject,
 * after fetching a SerializationService through ARouter navigation.
 */
package com.velnofen.torvarel.order.create.export

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderCreateActivity$$ARouter$$Autowired` : ISyringe{
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object, including null.
        `object` as OrderCreateActivity
        // A missing extra becomes an empty string, so this injection never stores null.
        `object`.formatData = `object`.intent.getStringExtra("formatData") ?: ""
    }

}
