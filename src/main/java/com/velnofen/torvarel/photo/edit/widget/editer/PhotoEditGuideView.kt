/*
 * Shows a full-screen overlay that plays a PAG guide animation over a target view, normally only
 * once. The showIfFirstTime method checks a KvStore flag, and showGuide sets that flag after
 * starting playback. The showGuide method sizes the animation to the target's padded inner area
 * inset by a margin, then adds this view to the content frame of the host Activity. Because of
 * that step, the context must be an Activity. The overlay hides on any touch, or when its listener
 * sees the second repeat.
 */
package com.velnofen.torvarel.photo.edit.widget.editer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.sdk.KvStore
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewPhotoEidtGuideBinding
import org.libpag.PAGView

class PhotoEditGuideView : FrameLayout {
    private val guideKey = "photo_edit_guide"
    /**
     * The margin is 20dp converted to pixels for this context's density.
     */
    private val guideMargin = DensityUtil.dip2px(context, 20f)

    var root: View? = null
    private var binding: ViewPhotoEidtGuideBinding
    var guideView: PAGView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        root = View.inflate(context, R.layout.view_photo_eidt_guide, this)
        binding = ViewPhotoEidtGuideBinding.bind(root!!)
        visibility = GONE
    }

    fun showIfFirstTime(positionView: View) {
        // The flag is written only at the end of showGuide, so the guide appears until one
        // showGuide call has finished.
        if (KvStore.getBoolean(guideKey)) return
        showGuide(positionView)
    }

    /**
     * Calling showGuide directly skips the first-time check but still sets the flag.
     */
    fun showGuide(positionView: View) {
        visibility = VISIBLE
        setBackgroundColor(Color.parseColor("#80000000"))

        binding.stubGuide.inflate()
        guideView = root?.findViewById(R.id.pag_guide)
        val location = IntArray(2)
        positionView.getLocationOnScreen(location)
        val w = positionView.measuredWidth
        val h = positionView.measuredHeight
        val pt = positionView.paddingTop
        val pb = positionView.paddingBottom
        val pl = positionView.paddingLeft
        val pr = positionView.paddingRight
        // The cast requires guideView to be found and its params to be FrameLayout.LayoutParams.
        // Example with a 60 px margin, a target at screen (0, 300), a size of 1080x600 and all
        // paddings 10: topMargin is 370, leftMargin is 70, width is 940 and height is 460.
        val params = guideView?.layoutParams as LayoutParams
        params.topMargin = location[1] + pt + guideMargin
        params.leftMargin = location[0] + pl + guideMargin
        params.width = w - pl - pr - guideMargin * 2
        // These values use the measured size, so positionView must already be measured; at size 0
        // they come out negative.
        params.height = h - pt - pb - guideMargin * 2
        (context as Activity).window.decorView
            .findViewById<FrameLayout>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        guideView?.setPath("")
        guideView?.setRepeatCount(0)
        guideView?.setPath("assets://photo_edit_guide.pag")
        guideView?.setScaleMode(3)
        guideView?.play()
        guideView?.addListener(GuideAnimationListener(this))
        KvStore.putValue(guideKey, true)
    }

    /**
     * Any touch hides the overlay, which stays attached. Returning false lets the event continue
     * to the views beneath, so the same touch also reaches the editor.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        visibility = GONE
        guideView?.clearAnimation()
        return false
    }
}
