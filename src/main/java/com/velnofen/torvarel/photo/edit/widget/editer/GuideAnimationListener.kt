/*
 * Counts the repeats of the guide animation and, on the second repeat, hides the guide view and
 * clears its animation. Start, end and cancel events are ignored.
 */
package com.velnofen.torvarel.photo.edit.widget.editer

import android.view.View
import org.libpag.PAGView

class GuideAnimationListener(private val guideHost: PhotoEditGuideView) : PAGView.PAGViewListener {
    /**
     * showGuide builds a new listener on each call, so this count starts from zero for every
     * showing.
     */
    private var repeatCount = 0

    override fun onAnimationStart(pagView: PAGView?) {
    }

    override fun onAnimationEnd(pagView: PAGView?) {
    }

    override fun onAnimationCancel(pagView: PAGView?) {
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
        repeatCount++
        // Hide the guide once the animation has repeated twice
        if (repeatCount >= 2) {
            guideHost.visibility = View.GONE
            guideHost.guideView?.clearAnimation()
        }
    }
}
