/*
 * Checks how PTRRecyclerView's load-more footer follows the list's state. With two data items, the
 * adapter's itemCount is 3 while a footer row is present and 2 without it, and the
 * DefaultLoadMoreView's text shows which state applies. The calls run in sequence on one list, so
 * each step starts from the state the previous step left.
 */
package com.renrolin.uix

import android.view.View
import android.view.ViewGroup
import com.renrolin.uix.data.DefaultLoadMoreView
import com.renrolin.uix.data.PTRRecyclerView
import com.renrolin.uix.recyclerview.RecyclerViewBaseAdapter
import com.renrolin.uix.recyclerview.SimpleViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PTRRecyclerViewTest {

    private class TextAdapter : RecyclerViewBaseAdapter<String, SimpleViewHolder>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(View(parent.context))
        override fun onBindDataViewHolder(holder: SimpleViewHolder, data: String, position: Int) {}
    }

    @Test
    fun loadMoreFooterFollowsHasMoreAndNoMoreSetting() {
        val context = RuntimeEnvironment.getApplication()
        val list = PTRRecyclerView(context)
        val adapter = TextAdapter()
        // The adapter is attached before any setHasMore call because the footer row is counted in
        // this adapter's itemCount.
        list.setAdapter(adapter)
        adapter.dataSetAndNotify(arrayListOf("a", "b"))
        val footer = list.loadMoreView as DefaultLoadMoreView

        list.setHasMore(true)   // another page: the footer shows loading below the items
        assertEquals(3, adapter.itemCount)
        assertEquals(context.getText(R.string.list_more_loading), footer.text.text)

        list.setLoadMoreError() // a failed page: same footer, error text, tap retries
        assertEquals(3, adapter.itemCount)
        assertEquals(context.getText(R.string.list_more_error), footer.text.text)

        list.setHasMore(false)  // last page without displayNoMore: the footer goes
        assertEquals(2, adapter.itemCount)

        list.setDisplayNoMore(true)
        list.setHasMore(false)  // with displayNoMore: "no more" stays under the list
        assertEquals(3, adapter.itemCount)
        assertEquals(context.getText(R.string.list_more_end), footer.text.text)

        // Turning load-more off removes the footer even with displayNoMore on, and marks any
        // loading as cancelled.
        list.setCanLoadMore(false)
        assertEquals(2, adapter.itemCount)
        assertTrue(list.isLoadingMoreCancelled)
    }
}
