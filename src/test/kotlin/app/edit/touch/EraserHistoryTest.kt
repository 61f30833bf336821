/*
 * Drives EraserHistory through strokes, undo, redo, saving and restoring. Each test checks which
 * eraser is current and what follows it in the chain that starts at rootEraser.
 */
package app.edit.touch

import android.graphics.PointF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The eraser's undo/redo history (J10) and its saved form in the album's DressInfo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EraserHistoryTest {

    /**
     * Two points and then finishStroke make one eraser holding both points, as the size check
     * below shows.
     */
    private fun EraserHistory.stroke(x: Float) {
        startStroke(PointF(x, x))
        startStroke(PointF(x + 1, x + 1))
        finishStroke()
    }

    @Test
    fun undoRedoMoveThroughStrokesAndANewStrokeDropsTheRedoTail() {
        val history = EraserHistory()
        history.updateBrushSize(10f)
        history.stroke(1f)
        history.stroke(2f)
        history.stroke(3f)
        val third = history.currentEraser
        assertEquals(10f, third!!.size)
        assertEquals(2, third.data.size)

        // Two undos from the third stroke land on the first, so redo reaches the second, whose
        // first point has x 2.
        history.undo()
        history.undo()
        assertTrue(history.hasNextStep())
        assertTrue(history.redo())
        assertEquals(2f, history.currentEraser!!.data[0].x)

        history.stroke(9f)
        assertFalse(history.hasNextStep())
        assertEquals(9f, history.currentEraser!!.data[0].x)
        // The new stroke replaced the third, so the chain is root, first, second, new.
        assertSame(history.currentEraser, history.rootEraser.next!!.next!!.next)
    }

    @Test
    fun savedListRestoresTheStrokesAndTheUndonePosition() {
        val history = EraserHistory()
        history.stroke(1f)
        history.stroke(2f)
        history.stroke(3f)
        history.undo()
        val saved = history.toEraserList()
        assertEquals(3, saved.erasers.size)
        // index counts the root as 0. After three strokes and one undo, the current eraser is the
        // second, so index is 2; two more undos give 0.
        assertEquals(2, saved.index)

        val restored = EraserHistory()
        restored.restoreFrom(saved)
        assertEquals(2f, restored.currentEraser!!.data[0].x)
        assertTrue(restored.hasNextStep())

        history.undo()
        history.undo()
        assertEquals(0, history.toEraserList().index)
    }

    @Test
    fun discardGoesBackToTheSavedPointAndClearAllEmptiesTheHistory() {
        val history = EraserHistory()
        history.stroke(1f)
        history.markSaved()
        history.stroke(2f)
        assertTrue(history.isDirty)
        // restoreChain goes back to the point set by markSaved and drops stroke 2, so nothing
        // follows and the history is no longer dirty.
        history.restoreChain()
        assertFalse(history.isDirty)
        assertEquals(1f, history.currentEraser!!.data[0].x)
        assertFalse(history.hasNextStep())

        history.clearAll()
        assertFalse(history.hasNext())
        assertSame(history.rootEraser, history.currentEraser)
    }
}
