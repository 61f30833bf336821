/*
 * Routes a chosen FormatData. When its status is 1, the data is serialized to JSON and sent
 * through ARouter to the camera screen. Any other status shows a toast saying the format is
 * offline. The shared instance is passed around as a plain function callback.
 */
package com.velnofen.torvarel

import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataX
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.user.format.FormatData

class FormatSelectCallback : Function1<FormatData, Unit> {
    companion object{
        val instance  = FormatSelectCallback()
    }
    fun handleFormat(it: FormatData) {
        if (it.status == 1) {
            ARouter.getInstance()
                .build("/photo/CameraActivity")
                .withString(
                    "formatData",
                    DataJSON.toJson(it)
                )
                .navigation()
        } else {
            ToastUtil.safeToast(
                DataX.getApplicationContext(),
                "该规格已下线，无法继续制作哦"
            )
        }
    }

    override fun invoke(p1: FormatData) {
        handleFormat(p1)
    }

}
