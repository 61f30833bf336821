/*
 * Drives a PTRListDataView subclass through paged loading under Robolectric. The test-local
 * PagedListView serves fixed pages from an in-memory list through DataMiner local jobs and records
 * each page number it serves. A refresh miner resets pageIndex to 1. A load-more miner takes the
 * next number from the last page's DataPage metadata, and hasMoreData compares curPage with total,
 * so loading stops after the last page. The jobs run on the pool set in DataX.builder, so each
 * test installs that pool before starting a load and then pumps the main looper until the results
 * are delivered.
 */
package com.renrolin.uix

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.renrolin.dataminer.DataBuilder
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.uix.data.PTRListDataView
import com.renrolin.uix.data.PTRRecyclerView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.recyclerview.SimpleViewHolder
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.common.network.DataPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PTRListDataViewPagingTest {

    /**
     * Creates bare Views and binds nothing, because the tests only inspect the adapter's data set
     * and item count.
     */
    class TextAdapter : RecyclerViewBaseAdapter<String, SimpleViewHolder>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(View(parent.context))
        override fun onBindDataViewHolder(holder: SimpleViewHolder, data: String, position: Int) {}
    }

    /** Pages served the way the order list is: the page number asked for, curPage/total in the metadata. */
    class PagedListView(context: Context, val pages: List<List<String>>) : PTRListDataView<String>(context) {
        /**
         * The 1-based page number that the next miner will fetch.
         */
        var pageIndex = 1
        /**
         * Every page number a job actually served, in call order. It is appended on a pool thread
         * and compared with lists such as [1, 2, 3].
         */
        val requested = ArrayList<Int>()

        init {
            asList(0)
        }

        override fun createAdapter(): RecyclerViewBaseAdapter<String, *> = TextAdapter()

        override fun createRefreshDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
            pageIndex = 1
            return miner(observer)
        }

        override fun createLoadMoreDataMiner(observer: DataMiner.DataMinerObserver): DataMiner {
            (getPageMetaData() as? DataPage)?.let { pageIndex = it.curPage + 1 }
            return miner(observer)
        }

        private fun miner(observer: DataMiner.DataMinerObserver): DataMiner {
            // Copied into a local so the job fetches the page that was current when the miner was
            // built, not whatever pageIndex holds when the job runs.
            val page = pageIndex
            return DataMiner.DataMinerBuilder().localJob {
                requested.add(page)
                DataEntity<ArrayList<String>>().apply {
                    // pages is 0-based while page numbers start at 1, so page 1 reads pages[0]. A
                    // number beyond pages.size would throw inside the job.
                    responseData = ArrayList(pages[page - 1])
                    data.metadata = DataPage().apply { curPage = page; total = pages.size }
                }
            }.observer(observer).build()
        }

        /**
         * For example, curPage 2 of total 3 gives true and 3 of 3 gives false. Missing metadata
         * counts as no more data.
         */
        override fun hasMoreData(data: ArrayList<String>?): Boolean {
            val page = getPageMetaData() as? DataPage ?: return false
            return page.curPage < page.total
        }
    }

    /**
     * Polls for up to five seconds and drains the main looper each round so results posted back
     * from the pool threads get delivered. On timeout it returns quietly and leaves the following
     * asserts to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstPageThenNextPagesAppendUntilTheLast() {
        SettingManager.initialize(RuntimeEnvironment.getApplication())
        // local jobs only need the miners' thread pool
        DataX.builder = DataBuilder().setThreadPoolExecutor(ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, LinkedBlockingQueue()))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = PagedListView(activity, listOf(listOf("a", "b"), listOf("c", "d"), listOf("e")))
        activity.setContentView(list)

        // page 1 is shown; its load-more footer is on screen, which asks for the next page,
        // and so on until the metadata says the last page came
        list.startLoad()
        // The pages hold 2 + 2 + 1 items, so the chain is complete at three requests and five
        // items.
        waitFor { list.requested.size == 3 && list.adapter.dataCount == 5 }
        val ptr = list.contentView as PTRRecyclerView
        assertEquals(listOf(1, 2, 3), list.requested)
        assertEquals(View.VISIBLE, list.contentView.visibility)
        assertEquals(listOf("a", "b", "c", "d", "e"), list.adapter.dataSet)
        assertFalse(ptr.hasMore)                 // page 3 of 3
        // With hasMore false and displayNoMore off, no footer row is added, so itemCount equals
        // the five data items.
        assertEquals(5, list.adapter.itemCount)  // no footer (displayNoMore off)

        // pull down: the list restarts from page 1 instead of appending to what it had
        list.onPtrRefresh()
        // Refresh resets pageIndex, so requested gains 1, 2, 3 again. The data set is replaced
        // rather than grown to ten.
        waitFor { list.requested.size == 6 && list.adapter.dataCount == 5 }
        assertEquals(listOf(1, 2, 3, 1, 2, 3), list.requested)
        assertEquals(listOf("a", "b", "c", "d", "e"), list.adapter.dataSet)
        assertFalse(ptr.hasMore)
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyState() {
        SettingManager.initialize(RuntimeEnvironment.getApplication())
        // local jobs only need the miners' thread pool
        DataX.builder = DataBuilder().setThreadPoolExecutor(ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, LinkedBlockingQueue()))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = PagedListView(activity, listOf(emptyList()))
        activity.setContentView(list)
        list.startLoad()
        // data becomes non-null once the single empty page has been delivered.
        waitFor { list.data != null }
        assertEquals(View.VISIBLE, (list.loadingView as View).visibility)
        // An empty first page keeps the loading view visible as the empty state, and no content
        // view is created.
        assertEquals(null, list.contentView)
    }
}
