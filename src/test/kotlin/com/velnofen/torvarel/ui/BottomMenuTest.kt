/*
 * Checks BottomMenu on a plain Robolectric activity. create appends a cancel row and returns null
 * when given no items. createNotCancel lists only its own items, reports the tapped row's index
 * and closes itself.
 */
package com.velnofen.torvarel.ui

import android.app.Activity
import android.widget.TextView
import com.velnofen.torvarel.ui.dialog.BottomMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bottom menu (the payment chooser, the save menu): rows, the cancel row, taps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BottomMenuTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Only the TextView children of the menu's view are counted as rows.
     */
    private fun rows(menu: BottomMenu) =
        (menu.view as MenuSelectView).let { v -> (0 until v.childCount).map { v.getChildAt(it) }.filterIsInstance<TextView>() }

    @Test
    fun createAppendsCancelAndNoItemsGiveNoMenu() {
        val menu = BottomMenu.create(activity, arrayOf<CharSequence>("保存图片")) { _, _ -> }
        assertEquals(listOf("保存图片", "取消"), rows(menu).map { it.text.toString() })
        // An empty array gives null rather than a menu holding only the cancel row.
        assertNull(BottomMenu.create(activity, arrayOf<CharSequence>()) { _, _ -> })
    }

    @Test
    fun tappingARowReportsItsPositionAndCloses() {
        var picked = -1
        val menu = BottomMenu.createNotCancel(activity, arrayOf<CharSequence>("微信", "支付宝")) { _, which -> picked = which }
        menu.show()
        val rows = rows(menu)
        assertEquals(listOf("微信", "支付宝"), rows.map { it.text.toString() })
        rows[1].performClick()
        // The second row reports which = 1, its zero-based position.
        assertEquals(1, picked)
        assertFalse(menu.isShowing)
    }
}
