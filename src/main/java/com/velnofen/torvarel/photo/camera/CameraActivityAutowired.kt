/*
 * Fills CameraActivity.formatData from the intent extra "formatData" when ARouter injects the
 * activity. If the extra is absent, the field keeps its existing value.
 */
package com.velnofen.torvarel.photo.camera

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name of the target class plus "$$ARouter$$Autowired"
class `CameraActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is not a CameraActivity.
        val substitute = target as CameraActivity
        substitute.formatData = substitute.intent.getStringExtra("formatData") ?: substitute.formatData
    }
}
