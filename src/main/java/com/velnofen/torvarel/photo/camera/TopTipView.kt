/*
 * Text view that fades in 2 seconds after the first show() call and hides itself 6 seconds after
 * that. The Timer runs hidden() on its own thread, so hidden() posts the visibility change back to
 * the UI thread.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import java.util.Timer
import java.util.TimerTask

class TopTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var isShowEd = false;
    var timer = Timer();
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            hidden();
        }
    }

    fun hidden() {
        post {
            // Requires the parent to be a ViewGroup; the transition animates the change in
            // visibility.
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
            setVisibility(INVISIBLE)
        }
    }

    fun show() {
        if (isShowEd){
            return;
        }
        postDelayed({
            // Each show() call made during the 2 s delay queues its own runnable, and this recheck
            // lets only the first one act, so the single TimerTask is never scheduled twice.
            if (isShowEd) return@postDelayed
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
            setVisibility(VISIBLE)
            isShowEd = true;
            timer.schedule(task, 6000);
        }, 2000);
    }

}
