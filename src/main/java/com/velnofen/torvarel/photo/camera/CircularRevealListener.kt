/*
 * Adapts two lambdas to Animator.AnimatorListener: onStart runs when the animation starts, onEnd
 * when it ends, and cancel and repeat do nothing.
 */
package com.velnofen.torvarel.photo.camera

import android.animation.Animator

class CircularRevealListener(
    val onStart: () -> Unit,
    val onEnd: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        onEnd()
    }

    override fun onAnimationStart(animation: Animator?) {
        onStart()
    }
    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
