/*
 * A full-screen, semi-transparent help overlay that plays a looping PAG animation and opens or
 * closes with a circular reveal centred on a trigger view. Call attachToActivity first: it adds
 * the overlay over the activity's content frame and registers a back callback that stays disabled
 * until show. show records the trigger view, and hide or a back press reverses the reveal from
 * that same view. If show was never called, hide simply stops the animation and hides the overlay.
 * The overlay consumes every touch, so the content underneath does not react while it is shown.
 */
package com.velnofen.torvarel.photo.edit.widget.editer.eraser

import android.animation.Animator

import android.annotation.SuppressLint

import android.app.Activity

import android.content.Context

import android.graphics.Color

import android.util.AttributeSet

import android.view.Gravity

import android.view.MotionEvent

import android.view.View

import android.view.ViewAnimationUtils

import android.view.ViewGroup

import android.widget.Checkable

import android.widget.FrameLayout

import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback

import androidx.fragment.app.FragmentActivity

import androidx.lifecycle.LifecycleOwner

import report.core.view.ViewClickResolver

import app.sdk.clickTime

import com.renrolin.util.DensityUtil

import com.velnofen.torvarel.photo.R

import com.velnofen.torvarel.photo.databinding.ViewEraserHelpBinding

import kotlin.math.hypot

class EraserHelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewEraserHelpBinding
    /**
     * With this view passed as the parent, inflation attaches the layout and returns this view
     * itself, so the binding below is bound to the overlay.
     */
    var root: View? = View.inflate(context, R.layout.view_eraser_help, this)

    init {
        binding = ViewEraserHelpBinding.bind(root!!)
        visibility = GONE
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#66000000"))
        gravity = Gravity.CENTER
        binding.pagHelp.setRepeatCount(-1)
        binding.pagHelp.setPath("assets://eraser_help.pag")
        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            // 800ms 内的重复点击忽略
            val currentTimeMillis = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1500 ms are only 500 ms apart, so the second click is
            // ignored. A Checkable view skips this check.
            if (currentTimeMillis - ivClose.clickTime > 800L || ivClose is Checkable) {
                ivClose.clickTime = currentTimeMillis
                hide()
                ViewClickResolver.reportViewClick(it)
            }
        }

    }

    /**
     * The callback is created enabled, but attachToActivity disables it right after registering,
     * so back presses are caught only between show and hide.
     */
    val mBackDispatcher = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hide()
        }
    }


    private fun createRevealAnimator(
        view: View,
        centerX: Int,
        centerY: Int,
        startRadius: Float,
        endRadius: Float,
        onStart: () -> Unit = {},
        onEnd: () -> Unit = {}
    ): Animator {
        val animator = ViewAnimationUtils.createCircularReveal(
            view,
            centerX,
            centerY,
            startRadius,
            endRadius
        )

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                onStart()
            }

            override fun onAnimationEnd(animation: Animator?) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        return animator
    }


    var showView: View? = null
    /**
     * The context must be a FragmentActivity, since it is cast to Activity, FragmentActivity and
     * LifecycleOwner. Any other context throws here.
     */
    fun attachToActivity() {
        (context as Activity).window.decorView.findViewById<FrameLayout>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (context as FragmentActivity).onBackPressedDispatcher
            .addCallback((context as LifecycleOwner), mBackDispatcher)
        mBackDispatcher.isEnabled = false
    }


    fun detach() {
        if (parent != null)
            (parent as ViewGroup).removeView(this)
    }

    fun hide() {
        mBackDispatcher.isEnabled = false
        // showView is set only by show. Without it there is no anchor for a reveal, so the overlay
        // is hidden at once.
        showView?.let {
            animateReveal(it, false)
        } ?: let {
            binding.pagHelp.stop()
            visibility = GONE
        }
    }

    fun show(view: View) {
        mBackDispatcher.isEnabled = true
        showView = view
        // If the overlay is already visible, only the anchor and the back state are updated and no
        // second reveal starts.
        if (visibility == VISIBLE) return
        animateReveal(view, true)
    }

    fun animateReveal(
        view: View,
        isShow: Boolean
    ) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The reveal centre is the middle of the trigger view, taken from its on-screen position.
        val centerViewLocationX = location[0] + view.measuredWidth / 2
        val centerViewLocationY = location[1] + view.measuredHeight / 2
        val rootViewLeft = left
        val rootViewRight = rootViewLeft + right
        // The circle starts or ends at the trigger view's half width, so it seems to grow out of
        // the view or shrink back into it.
        val startRadius = view.width * 1.0f / 2.0f
        // Before layout the width and height are still 0, so the screen size is used instead.
        val width = if (width == 0) {
            DensityUtil.getScreenWidth(context)
        } else {
            width
        }
        val height = if (height == 0) {
            DensityUtil.getScreenHeight(context)
        } else {
            height
        }
        // Example: with left 0, right 1080, width 1080 and height 2000, rootViewRight is 1080, and
        // hypot(max(1080, 0), 2000) is about 2273. That is the diagonal, large enough to cover the
        // whole overlay.
        val to = hypot(
            rootViewRight.coerceAtLeast(width - rootViewRight).toDouble(),
            0.coerceAtLeast(height - 0).toDouble()
        ).toFloat()

        val animation: Animator
        if (isShow) {
            animation = createRevealAnimator(
                view = this,
                centerX = centerViewLocationX,
                centerY = centerViewLocationY,
                startRadius = startRadius,
                endRadius = to,
                onStart = {

                },
                onEnd = {

                }
            )
            // When showing, the overlay becomes visible and starts playing as soon as the reveal
            // starts. When hiding, it stays visible until the shrink ends, and only then is the
            // animation stopped and the view set to GONE.
            visibility = VISIBLE
            binding.pagHelp.play()
        } else {
            animation = createRevealAnimator(
                view = this,
                centerX = centerViewLocationX,
                centerY = centerViewLocationY,
                startRadius = to,
                endRadius = startRadius,
                onStart = {

                },
                onEnd = {
                    binding.pagHelp.stop()
                    visibility = GONE
                }
            )
        }
        // Opening and closing both last 300 ms.
        animation.duration = 300
        animation.start()
    }

    //消耗所有touch事件，不向下传递
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


}
