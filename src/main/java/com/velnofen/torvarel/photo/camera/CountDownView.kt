/*
 * Shows a 3-2-1 countdown image over the preview and then runs a callback. A Timer fires every 500
 * ms after a 1 s wait. Each tick posts to the UI thread, where it either hides the image or shows
 * the next digit, alternating. The parent's delayed transition animates the first appearance.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.velnofen.torvarel.photo.R
import java.util.Timer
import java.util.TimerTask

class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 开始倒计时
     */
    fun startCountDown(complete: () -> Unit) {
        // count is the digit on screen and delay counts ticks; both are changed only inside the
        // posted block, on the UI thread.
        var count = 3
        setImageResource(R.mipmap.num_3)

        var delay = 0
        (this.parent as ViewGroup).run {
            TransitionManager.beginDelayedTransition(this)
        }
        visibility = View.VISIBLE
        val timer = Timer()
        timer.run {
            schedule(object : TimerTask() {
                override fun run() {
                    post {
                        delay++
                        if (delay % 2 == 0) {
                            if (--count == 2) {
                                visibility = View.VISIBLE
                                setImageResource(R.mipmap.num_2)
                            }
                            if (count == 1) {
                                visibility = View.VISIBLE
                                setImageResource(R.mipmap.num_1)
                            }
                            if (count == 0) {
                                visibility = View.GONE
                                timer.cancel()
                                complete()
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
            }, 1000L, 500L)
        }
    }
}
