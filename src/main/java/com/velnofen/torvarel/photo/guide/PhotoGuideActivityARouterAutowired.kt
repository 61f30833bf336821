/*
 * Copies route extras into a PhotoGuideActivity: inject receives the activity and sets its
 * formatData from the intent.
 */
package com.velnofen.torvarel.photo.guide

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by the name "<target class>$$ARouter$$Autowired"
class `PhotoGuideActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    /**
     * A missing "formatData" extra becomes an empty string, and a target that is not a
     * PhotoGuideActivity makes the cast throw.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute: PhotoGuideActivity = target as PhotoGuideActivity
        substitute.formatData =
            substitute.getIntent().getStringExtra("formatData") ?: ""
    }
}
