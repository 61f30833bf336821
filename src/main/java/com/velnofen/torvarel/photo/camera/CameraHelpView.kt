/*
 * Shows a full-screen help overlay that plays a looping bundled video, opened and closed by a
 * circular reveal centred on a view the caller passes in. toggle drives both directions. Showing
 * makes the frame visible and starts the player at once. Hiding shrinks the circle and only
 * releases the player and hides the frame in the end callback. The close button goes through a
 * debounced listener to the close lambda, and a video size callback places that button next to the
 * video.
 */
package com.velnofen.torvarel.photo.camera

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewCameraHelperBinding
import com.velnofen.torvarel.ui.ClipRevealFrame
import com.velnofen.torvarel.util.StatusBarUtil
import com.velnofen.videoplayer.VideoView

class CameraHelpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ClipRevealFrame(context, attrs, defStyleAttr), LifecycleObserver {
    private var binding: ViewCameraHelperBinding
    /**
     * Despite its name this holds 46 dp in pixels, which is added to the corrected video height
     * for the close button's top margin.
     */
    var dp20 = DensityUtil.dip2px(context, 46f)
    var dp16 = DensityUtil.dip2px(context, 16f)
    /**
     * Called by the debounced close-button listener; the default does nothing until the owner
     * assigns it.
     */
    var close: () -> Unit = {}
    init {
        binding = ViewCameraHelperBinding.bind(inflate(context, R.layout.view_camera_helper, this))
        binding.close.setOnClickListener(
            DebouncedClickListener(binding.close, 800, this)
        )
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(context)
        binding.videoView.setPadding(0, statusBarHeight, 0, 0)
        //视频尺寸确定后设置关闭按钮的位置
        binding.videoView.listener = (object : VideoView.SizeChangeListener {
            override fun onSizeChanged(w: Int, h: Int, correctW: Int, correctH: Int) {
                // topMargin is 46 dp plus the corrected video height, and rightMargin is 16 dp
                // plus the corrected width.
                val mT = dp20 + correctH
                val mR = dp16 + correctW
                val videoLp = binding.close.layoutParams as FrameLayout.LayoutParams
                videoLp.topMargin = mT
                videoLp.rightMargin = mR
            }
        })
    }

    private fun createCircularReveal(
        view: ClipRevealFrame,
        centerX: Int,
        centerY: Int,
        startRadius: Float,
        endRadius: Float,
        onStart: () -> Unit,
        onEnd: () -> Unit
    ): Animator {
        val animator = ViewAnimationUtils.createCircularReveal(
            view, centerX, centerY,
            startRadius, endRadius
        )
        animator.addListener(CircularRevealListener(onStart, onEnd))
        return animator
    }

    /**
     * Adds the video view as an observer of the given owner's lifecycle.
     */
    fun bindLifeCycler(lifecycle: LifecycleOwner) {
        lifecycle.lifecycle.addObserver(binding.videoView)
    }

    /**
     * The circle is centred on the middle of the given view and starts at half its width. It grows
     * to the hypotenuse of max(left + right, width minus that) and this frame's height, using the
     * screen size before layout. Example: a view spanning 100..200 by 50..150 gives centre (150,
     * 100) and start radius 50. A frame at left 0, 1080 wide and 1920 high, gives wrapLeft 1080
     * and an end radius of about 2203.
     */
    fun toggle(view: View, isShow: Boolean) {
        val duration = 300L
        val centerX = (view.left + view.right) / 2
        val centerY = (view.top + view.bottom) / 2
        val wrapLeft = left + right
        val startRadius = view.width * 1f / 2f
        val screenWidth = if (width != 0) width else DensityUtil.getScreenWidth(context)
        val screenHeight = if (height != 0) height else DensityUtil.getScreenHeight(context)
        val endRadius = Math.hypot(
            wrapLeft.coerceAtLeast(screenWidth - wrapLeft).toDouble(),
            0.coerceAtLeast(screenHeight).toDouble()
        ).toFloat()
        val animator: Animator
        if (isShow) {
            animator = createCircularReveal(this, centerX, centerY, startRadius, endRadius, {}, {})
            visibility = View.VISIBLE
            binding.videoView.initPlayer()
            binding.videoView.addPlayBtn(binding.play)
            binding.videoView.setDataRes(R.raw.camera_helper)
            binding.videoView.looping(true)
            binding.videoView.start()
        } else {
            // Reverses the radii; release and GONE wait for onEnd so the video stays visible while
            // the circle shrinks.
            animator = createCircularReveal(this, centerX, centerY, endRadius, startRadius, {},
                {
                    binding.videoView.release()
                    visibility = View.GONE
                })
        }
        animator.duration = duration
        animator.start()
    }

}
