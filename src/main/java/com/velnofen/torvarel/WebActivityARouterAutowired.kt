/*
 * Copies the "url" and "title" intent extras into a WebActivity, keeping each field's current
 * value when its extra is missing.
 */
package com.velnofen.torvarel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a WebActivity.
        val substitute = target as WebActivity
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
