/*
 * When ARouter injects PhotoExportActivity, sets its picPath and formatData from the launching
 * intent's string extras of those names, after fetching ARouter's SerializationService into its
 * own field.
 */
package com.velnofen.torvarel.photo.export

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name of the target class plus "$$ARouter$$Autowired"
class `PhotoExportActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as PhotoExportActivity
        // A missing extra keeps the field's current value instead of replacing it with null.
        t.picPath = t.intent.getStringExtra("picPath") ?: t.picPath
        // formatData follows the same rule independently, so it survives even when only picPath is
        // passed.
        t.formatData = t.intent.getStringExtra("formatData") ?: t.formatData
    }
}
