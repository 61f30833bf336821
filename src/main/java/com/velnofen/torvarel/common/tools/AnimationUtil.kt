/*
 * One shared instance, reached through getInstance, plays property animations on scaleX and scaleY
 * with AnimatorSet; the press variant returns to normal size, the other leaves the view at its
 * target scale.
 */
package com.velnofen.torvarel.common.tools

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** The scale animations of tiles and tabs. */
class AnimationUtil private constructor() {

    companion object {
        private val INSTANCE = AnimationUtil()

        @JvmStatic
        fun getInstance() = INSTANCE

        private const val SCALE_DURATION = 200L
    }

    /**
     * A press: the view shrinks to (scaleX, scaleY) and grows back to full size, within
     * [duration] ms.
     */
    fun viewAnimationScal(view: View, scaleX: Float, scaleY: Float, duration: Long) {
        AnimatorSet().apply {
            // Three values are spread evenly over the duration, so 200 ms gives 100 ms shrinking
            // and 100 ms returning to 1.
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scaleX, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scaleY, 1f)
            )
            this.duration = duration
            start()
        }
    }

    /** Scales the view about (pivotX, pivotY) from (fromX, fromY) to (toX, toY), and keeps it there. */
    fun viewAnimationScal(
        view: View?, pivotX: Int, pivotY: Int,
        fromX: Float, fromY: Float, toX: Float, toY: Float
    ) {
        view ?: return
        // The pivot is set before the animation starts; it is in px from the view's top-left and
        // stays after the animation.
        view.pivotX = pivotX.toFloat()
        view.pivotY = pivotY.toFloat()
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromY, toY)
            )
            duration = SCALE_DURATION
            start()
        }
    }
}
