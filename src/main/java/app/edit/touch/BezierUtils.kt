package app.edit.touch

import android.graphics.PointF
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max

/**
 * Quadratic Bézier helpers for smoothing eraser strokes (TouchController).
 */
object BezierUtils {

    /** The point at fraction t on the segment from a to b (t = 0.5 gives the midpoint). */
    fun scaledMidpoint(a: PointF, b: PointF, t: Float): PointF {
        return PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)
    }

    /** The point at t on the quadratic curve start -> end with one control point. */
    fun quadraticPoint(start: PointF, end: PointF, control: PointF, t: Float): PointF {
        val u = 1 - t
        return PointF(
            u * u * start.x + 2 * u * t * control.x + t * t * end.x,
            u * u * start.y + 2 * u * t * control.y + t * t * end.y
        )
    }

    /**
     * Points along the curve spaced about distance apart (at least one, the start), the end excluded.
     */
    fun sampleAdaptiveCurve(start: PointF, end: PointF, control: PointF, distance: Float): ArrayList<PointF> {
        // The control polygon is never shorter than the curve, so it bounds the point count.
        val length = hypot(control.x - start.x, control.y - start.y) + hypot(end.x - control.x, end.y - control.y)
        val count = max(1, ceil(length / max(distance, 1f)).toInt())
        val points = ArrayList<PointF>(count)
        for (i in 0 until count) {
            points.add(quadraticPoint(start, end, control, i.toFloat() / count))
        }
        return points
    }
}
