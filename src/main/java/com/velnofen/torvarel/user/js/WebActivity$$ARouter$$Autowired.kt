/*
 * inject copies the extras of the activity's intent into the WebActivity passed in, under the keys
 * url, title, isHideTitle, isFullScreen and darkStatusBar. It reads the intent at call time, so
 * field values set before the call act as defaults. Later changes to the intent take effect only
 * if inject is called again.
 */
package com.velnofen.torvarel.user.js

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Passing any object other than a WebActivity throws ClassCastException.
        val substitute = `object` as WebActivity
        // A missing extra keeps the field's default.
        val intent = substitute.getIntent()
        substitute.url = intent.getStringExtra("url") ?: substitute.url
        substitute.title = intent.getStringExtra("title") ?: substitute.title
        substitute.isHideTitle = intent.getBooleanExtra("isHideTitle", substitute.isHideTitle)
        substitute.isFullScreen = intent.getBooleanExtra("isFullScreen", substitute.isFullScreen)
        substitute.darkStatusBar = intent.getBooleanExtra("darkStatusBar", substitute.darkStatusBar)
    }
}
