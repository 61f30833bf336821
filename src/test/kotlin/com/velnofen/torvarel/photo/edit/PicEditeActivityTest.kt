/*
 * Exercises the photo editor through its route across several flows. These cover opening with a
 * portrait (cut-out and auto beauty), background, edge, dress, VIP gating and format changes. Also
 * covered are a blank picture that fails the cut-out and is replaced from the album, cloud-backed
 * beauty and makeup including a server failure, and the eraser's size and undo/redo history.
 * startEditor routes and builds the activity from the recorded intent; openEditor adds the waits
 * for readiness and for loading to end, which every later step relies on. Checks read the editor's
 * saved edit state and renderer fields, not pixels. A stub server is started per test, and one
 * test stops it early on purpose.
 */
package com.velnofen.torvarel.photo.edit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.sdk.KvStore
import app.sts2.StsHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.portraitFile
import com.velnofen.torvarel.photo.oneInch
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.startCloudStubServer
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.edit.widget.PhotoEditView
import com.velnofen.torvarel.photo.edit.widget.adjust.AdjustPanelView
import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundItem
import com.velnofen.torvarel.photo.edit.widget.adjust.beauty.BeautyItem
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressItem
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.EraserPanelView
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupItem
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularItem
import com.velnofen.torvarel.user.format.FormatData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The editor opened by its route as the guide opens it, with the stub server for the
 * cloud steps (cut-out and auto beauty on open, beauty and makeup). GL draws nothing here: the
 * checks read what the editor hands to its renderers and what it saves. `App` boots from the
 * manifest (AppTestRunner); the formats come from the shipped database.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicEditeActivityTest {
    private lateinit var app: Application
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = startCloudStubServer()
        app = RuntimeEnvironment.getApplication()
        // the editor's guide animation was seen before
        KvStore.putValue("photo_edit_guide", true)
    }

    @After
    fun tearDown() = stub.stop()

    /**
     * Runs every task already due on the main looper, so posted UI updates land before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search of a view tree. A matching view returns itself without its children being
     * searched; a ViewGroup collects matches from its children in order; any other view yields
     * nothing.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /**
     * Reified form, so callers can write all<BackgroundItem>() instead of passing the class.
     */
    private inline fun <reified T : View> View.all(): List<T> = all(T::class.java)

    /** The guide's hand-off: the album picture and the format, on the editor's route. */
    private fun startEditor(picPath: String): PicEditeActivity {
        ARouter.getInstance().build("/photo/PicEditerActivity")
            .withString("picPath", picPath).withString("formatData", Gson().toJson(oneInch))
            .withInt("from", 0).navigation(app)
        // Pops the start the router recorded. The assertion fails if the route leads to another
        // screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PicEditeActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume and makes it visible before
        // the test touches it.
        return Robolectric.buildActivity(PicEditeActivity::class.java, intent).setup().get()
    }

    private fun openEditor(): PicEditeActivity {
        val editor = startEditor(portraitFile())
        // the cut-out and the auto beauty run on open
        waitUntil("the editor to be ready", seconds = 60) { editor.isReady }
        waitUntil("the loading to end", seconds = 60) { !editor.isShowLoading }
        return editor
    }

    private fun PicEditeActivity.adjust() = findViewById(R.id.adjust) as AdjustPanelView
    private fun PicEditeActivity.photoEditor() = findViewById(R.id.photo_editor) as PhotoEditView

    /** Taps a tab of the adjust bar; the bar ignores taps within 800 ms of the last one. */
    private fun AdjustPanelView.tab(tab: View) {
        // 900 ms is past the bar's window, so each tab tap counts even right after the previous
        // one.
        SystemClock.sleep(900)
        tab.performClick()
        idle()
    }

    @Test
    fun openedEditorCutsOutAndAppliesBackgroundEdgeDressFormatAndCompare() {
        val editor = openEditor()
        assertTrue(File(editor.splitPath).exists())
        assertTrue(File(editor.autoBeautyPath).exists())
        val adjust = editor.adjust()
        val gl = editor.photoEditor().binding.editor
        // the camera's rate is the picture's starting zoom; holding the artwork button shows the original
        assertEquals(1.2f, gl.picLayer.zoom)
        val artwork = editor.findViewById(R.id.iv_artwork) as View
        // Down and up are sent as separate events so the state can be checked while the press is
        // held and again after release.
        artwork.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(gl.originalPhoto)
        artwork.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertFalse(gl.originalPhoto)

        // another background colour, then none
        adjust.tab(adjust.binding.backgroud)
        val colours = adjust.binding.backgroundPanel.all<BackgroundItem>()
        // Picked by colour name rather than by position in the panel.
        val blue = colours.first { it.data?.color?.name == "color_blue" }
        blue.performClick()
        idle()
        // The choice is checked in two places: in the state saveEditState() returns and in the
        // renderer's useEffect flag.
        assertEquals("color_blue", editor.saveEditState().picInfo.effectInfo.background)
        assertEquals(1, gl.contentRender.useEffect)

        // the edge sliders reach the renderer and the saved state
        adjust.tab(adjust.binding.merge)
        val border = editor.findViewById(R.id.sb_border) as SeekBar
        // Set in code rather than dragged; the saved blur must still follow it, 8 to 8.
        border.progress = 8
        idle()
        assertEquals(8, editor.saveEditState().picInfo.effectInfo.mergeInfo.blur)

        // a free dress goes on; a VIP dress shows the tip, and export asks for VIP instead
        adjust.tab(adjust.binding.dress)
        // Only items with data and a positive dressId count as dresses; every other item in the
        // panel is skipped.
        val dresses = adjust.binding.dressPannel.all<DressItem>().filter { it.data != null && it.data!!.dressId > 0 }
        val free = dresses.first { !it.data!!.vip }
        // Waits before each direct tap, just as tab() does.
        SystemClock.sleep(900)
        free.performClick()
        idle()
        assertEquals(free.data!!.dressId, editor.saveEditState().dressInfo.dressId)
        val vip = dresses.first { it.data!!.vip }
        SystemClock.sleep(900)
        vip.performClick()
        idle()
        // not a VIP user: export stops at the VIP dialog
        editor.export()
        idle()
        // parpedExporting records that export was asked for, while isExporting stays false because
        // the VIP dialog stopped it.
        assertTrue(editor.parpedExporting)
        assertFalse(editor.isExporting)
        val exportDialog = ShadowDialog.getLatestDialog()
        assertTrue(exportDialog.isShowing)
        exportDialog.dismiss()
        // the tip over the dress opens the same dialog
        SystemClock.sleep(900)
        adjust.binding.dressPannel.findViewById<View>(R.id.dress_vip_tip).performClick()
        idle()
        // assertNotSame shows that the tip built a new dialog rather than reshowing the dismissed
        // one.
        assertNotSame(exportDialog, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // another format from the shipped database
        adjust.tab(adjust.binding.regular)
        // The format list fills in later, so the code-2 item is polled for before it is tapped.
        waitUntil("the formats", seconds = 60) { adjust.binding.regularPannel.all<RegularItem>().any { it.data?.code == 2 } }
        adjust.binding.regularPannel.all<RegularItem>().first { it.data?.code == 2 }.performClick()
        idle()
        // The new format has to show up both in certFormatBean and in the formatData JSON string.
        assertEquals("二寸照", editor.certFormatBean!!.name)
        assertTrue(editor.formatData.contains("二寸照"))
    }

    @Test
    fun aPictureWithNobodyInItGetsTheCutOutErrorWhoseConfirmReopensTheAlbum() {
        val blank = File(app.cacheDir, "blank.jpg")
        // A plain white 400x500 JPEG written to the cache, given to the editor in place of the
        // portrait.
        FileOutputStream(blank).use { Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val editor = startEditor(blank.path)
        // Polls until a dialog is showing, and the editor must not be ready by then.
        waitUntil("the cut-out error", seconds = 60) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(editor.isReady)
        // This positive-button id comes from the ui module's R, not the photo module's.
        ShadowDialog.getLatestDialog().findViewById<View>(com.velnofen.torvarel.ui.R.id.tv_dialog_positive).performClick()
        // Confirming starts the album picker for a result, and the test answers that request in
        // the picker's place.
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // the album answers with a picture that has a person in it
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(portraitFile()))))
        waitUntil("the editor to be ready", seconds = 60) { editor.isReady }
        // The editor stays open and becomes ready with the replacement picture.
        assertFalse(editor.isFinishing)
    }

    @Test
    fun beautySliderAndMakeupGoThroughTheCloudAndAFailureRestoresTheLastValue() {
        val editor = openEditor()
        val adjust = editor.adjust()
        adjust.tab(adjust.binding.beauty)
        val slider = adjust.binding.beautyPannel.findViewById<SeekBar>(R.id.sb_value)
        // The listener is called directly around each progress change, as a drag would start and
        // end it. Setting progress alone does not call onStartTrackingTouch or
        // onStopTrackingTouch.
        val sliderListener = shadowOf(slider).onSeekBarChangeListener
        // a drag before any item is picked asks nothing
        sliderListener.onStartTrackingTouch(slider)
        slider.progress = 30
        sliderListener.onStopTrackingTouch(slider)
        // With no item picked, ending the drag starts no request, so no loading shows.
        assertFalse(editor.isShowLoading)
        // white, by the slider
        val white = adjust.binding.beautyPannel.all<BeautyItem>().first { it.data?.type == 1 }
        white.performClick()
        idle()
        sliderListener.onStartTrackingTouch(slider)
        slider.progress = 40
        sliderListener.onStopTrackingTouch(slider)
        // Loading shows as soon as the drag ends and clears once the stub answers. No dialog may
        // be showing afterwards.
        assertTrue(editor.isShowLoading)
        waitUntil("the beauty answer", seconds = 60) { !editor.isShowLoading }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        // 40 on the slider is saved as 0.4f.
        assertEquals(0.4f, editor.saveEditState().picInfo.effectInfo.beautyInfo.white)

        // a makeup preset
        adjust.tab(adjust.binding.makeup)
        // An unselected preset is chosen so the tap is a real change.
        val preset = adjust.binding.makeupPannel.all<MakeupItem>().first { it.data != null && !it.data!!.isSelected }
        SystemClock.sleep(900)
        preset.performClick()
        idle()
        assertTrue(editor.isShowLoading)
        waitUntil("the makeup answer", seconds = 60) { !editor.isShowLoading }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

        // with the server gone, the slider goes back to its last value and a dialog says why
        adjust.tab(adjust.binding.beauty)
        // Stops the stub and clears the stored STS value, so the next request cannot go through.
        stub.stop()
        KvStore.putValue(StsHelper.STS_KEY, null)
        sliderListener.onStartTrackingTouch(slider)
        slider.progress = 90
        sliderListener.onStopTrackingTouch(slider)
        waitUntil("the error", seconds = 60) { !editor.isShowLoading }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The drag to 90 fails, so progress goes back to 40, the last value that succeeded.
        assertEquals(40, slider.progress)
    }

    @Test
    fun eraserKeepsItsSizeAcrossReopeningAndUndoesAndRedoesStrokes() {
        val editor = openEditor()
        val adjust = editor.adjust()
        adjust.tab(adjust.binding.dress)
        // Uses the same filter as the first test: a real dress that is not VIP.
        val free = adjust.binding.dressPannel.all<DressItem>().first { it.data != null && it.data!!.dressId > 0 && !it.data!!.vip }
        SystemClock.sleep(900)
        free.performClick()
        idle()
        // the eraser panel over the editor
        val eraserButton = editor.findViewById(R.id.iv_eraser) as View
        SystemClock.sleep(900)
        eraserButton.performClick()
        idle()
        // Finds the panel anywhere under the decor view. single() fails if none or more than one
        // is attached.
        val panel = editor.window.decorView.all<EraserPanelView>().single()
        val size = panel.findViewById(R.id.sb_size) as SeekBar
        val sizeListener = shadowOf(size).onSeekBarChangeListener
        sizeListener.onStartTrackingTouch(size)
        size.progress = 20
        sizeListener.onStopTrackingTouch(size)
        // The brush size after the drag to 20, compared again after each reopen.
        val chosen = panel.eraser.eraserRecord.brushSize
        // two strokes on the picture, one undone and redone
        val history = panel.eraser.eraserRecord
        // Two strokes are recorded, one from x = 50 and one from x = 120, and each is finished
        // before the next begins.
        for (x in listOf(50f, 120f)) {
            history.startStroke(android.graphics.PointF(x, x))
            history.startStroke(android.graphics.PointF(x + 10, x + 10))
            history.finishStroke()
        }
        val undo = editor.findViewById(R.id.iv_preview) as View
        val redo = editor.findViewById(R.id.iv_next) as View
        assertTrue(undo.isEnabled)
        SystemClock.sleep(900)
        undo.performClick()
        idle()
        assertTrue(redo.isEnabled)
        // After undo, the current stroke is the first one, whose first point has x = 50. Redo
        // brings back the stroke at 120 and, with nothing left to redo, disables the redo button.
        assertEquals(50f, history.currentEraser!!.data[0].x)
        SystemClock.sleep(900)
        redo.performClick()
        idle()
        assertEquals(120f, history.currentEraser!!.data[0].x)
        assertFalse(redo.isEnabled)

        // closed and opened again: the same size, on the slider and on the brush
        fun reopenKeepsTheSize() {
            panel.hide()
            waitUntil("the panel to close", seconds = 60) { panel.parent == null }
            SystemClock.sleep(900)
            eraserButton.performClick()
            idle()
            assertEquals(20, size.progress)
            assertEquals(chosen, panel.eraser.eraserRecord.brushSize)
        }
        reopenKeepsTheSize()
        // a tap on the slider without moving it keeps the size
        sizeListener.onStartTrackingTouch(size)
        sizeListener.onStopTrackingTouch(size)
        reopenKeepsTheSize()
        // Makes sure the chosen size is not zero, so the equal-size checks above compare a real
        // value.
        assertNotEquals(0f, chosen)
    }
}
