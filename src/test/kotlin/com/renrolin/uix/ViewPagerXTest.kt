package com.renrolin.uix

import android.content.Context
import android.view.View
import com.renrolin.uix.viewpager.BasePagerAdapter
import com.renrolin.uix.viewpager.Page
import com.renrolin.uix.viewpager.ViewPagerX
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Activity
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ViewPagerXTest {

    class PageView(context: Context) : View(context), Page {
        val calls = ArrayList<String>()
        override fun onPageInit() { calls.add("init") }
        override fun onPageShow() { calls.add("show") }
        override fun onPageHide() { calls.add("hide") }
    }

    @Test
    fun pagesAreInitialisedOnceAndToldWhenShownOrHidden() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPagerX(activity)
        val pages = HashMap<Int, PageView>()
        pager.adapter = object : BasePagerAdapter() {
            override fun getView(context: Context, position: Int) = PageView(context).also { pages[position] = it }
            override fun getCount() = 3
        }
        activity.setContentView(pager)
        pager.showPage(0)   // as SearchListView does right after setAdapter
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("init", "show"), pages[0]!!.calls)

        pager.showPage(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("init", "show", "hide"), pages[0]!!.calls)
        assertEquals(listOf("init", "show"), pages[1]!!.calls)

        pager.showPage(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("init", "show", "hide", "show"), pages[0]!!.calls)
    }
}
