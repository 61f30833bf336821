package com.renrolin.dataminer

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.renrolin.util.setting.SettingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataMinerLoadingTest {

    @Test
    fun loadingDialogStaysWhileTheLocalJobRunsAndGoesWithItsResult() {
        val app = RuntimeEnvironment.getApplication()
        SettingManager.initialize(app)
        DataX.initialize(app, DataBuilder())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val release = CountDownLatch(1)
        val done = CountDownLatch(1)
        var result: Any? = null
        DataMiner.DataMinerBuilder()
            .localJob {
                release.await(10, TimeUnit.SECONDS)
                "saved"
            }
            .observer(object : DataMiner.DataMinerObserver {
                override fun onDataSuccess(miner: DataMiner) {
                    result = miner.data
                    done.countDown()
                }

                override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean = true
            })
            .build()
            .showLoading(activity, "正在保存...")
            .work()

        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("正在保存...", dialog.findViewById<TextView>(android.R.id.text1).text.toString())

        release.countDown()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("saved", result)
    }
}
