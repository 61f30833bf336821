/*
 * When ARouter injects PicEditeActivity, fills six of its fields from the launching intent's
 * extras of the same names: four strings, the int from and the float rate.
 */
package com.velnofen.torvarel.photo.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PicEditeActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as PicEditeActivity
        // A missing extra keeps the field's default.
        val intent = substitute.getIntent()
        substitute.picPath = intent.getStringExtra("picPath") ?: substitute.picPath
        substitute.formatData = intent.getStringExtra("formatData") ?: substitute.formatData
        substitute.splitPath = intent.getStringExtra("splitPath") ?: substitute.splitPath
        // For the primitives, the getter's default argument is the field's current value, which
        // does the job the elvis does for the strings.
        substitute.from = intent.getIntExtra("from", substitute.from)
        substitute.rate = intent.getFloatExtra("rate", substitute.rate)
        substitute.editInfoStr = intent.getStringExtra("editInfoStr") ?: substitute.editInfoStr
    }
}
