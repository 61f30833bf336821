package com.renrolin.uix

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renrolin.dataminer.DataBuilder
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.uix.data.DefaultLoadingView
import com.renrolin.uix.data.SimpleDataView
import com.renrolin.util.setting.SettingManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SimpleDataViewTest {

    /** A detail view whose first load fails, like a request without network. */
    class DetailView(context: Context) : SimpleDataView<String>(context) {
        var attempts = 0
        override fun createDataMiner(observer: DataMiner.DataMinerObserver): DataMiner =
            DataMiner.DataMinerBuilder().localJob {
                attempts++
                if (attempts == 1) throw IllegalStateException("offline")
                "order 42"
            }.observer(observer).build()

        override fun createView(context: Context): View = TextView(context)
        override fun bindView(view: View, data: String) { (view as TextView).text = data }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorStateAndATapLoadsAgain() {
        SettingManager.initialize(RuntimeEnvironment.getApplication())
        DataX.builder = DataBuilder().setThreadPoolExecutor(ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, LinkedBlockingQueue()))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = DetailView(activity)
        activity.setContentView(view)
        val loading = view.loadingView as DefaultLoadingView

        view.startLoad()
        waitFor { loading.state == DefaultLoadingView.STATE_ERROR }
        assertEquals(DefaultLoadingView.STATE_ERROR, loading.state)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(null, view.contentView)

        loading.performClick()   // the error state retries on a tap
        waitFor { view.contentView != null }
        assertEquals("order 42", (view.contentView as TextView).text.toString())
        assertEquals(View.GONE, loading.visibility)
        assertEquals(2, view.attempts)
    }
}
