/*
 * Shows a fixed-text tip with a trailing arrow icon and fades it in or out depending on whether a
 * DressBean is VIP. refresh is the entry point: it picks showWithAnim or hiddenWithAnim. Each of
 * those acts only from the opposite visibility state, so repeated calls with the same result do
 * nothing. Clicks go to a VipTipClickListener built with this view.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R

class DressVipTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var listener: VipTipListener? = null

    var data: DressBean? = null

    init {
        var text = "您正在试用VIP素材，点击查看"
        setText(text);
        setTextColor(Color.parseColor("#FFD8AB"))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        setPadding(
            DensityUtil.dip2px(context, 12f),
            DensityUtil.dip2px(context, 8f),
            DensityUtil.dip2px(context, 8f),
            DensityUtil.dip2px(context, 8f)
        )
        setBackgroundResource(R.drawable.shap_dress_vip_tip)
        // setCompoundDrawables draws with the drawable's current bounds, so without the setBounds
        // call below the arrow would have zero size.
        val drawable = resources.getDrawable(R.mipmap.icon_dress_vip_arrow)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        setCompoundDrawables(null, null, drawable, null)
        setOnClickListener(VipTipClickListener(this, 800, this))
    }

    fun hiddenWithAnim() {
        // Visibility stays VISIBLE until the fade ends, so a showWithAnim call made during the
        // fade is skipped and the view still ends up GONE.
        if (visibility == View.VISIBLE) {
            val anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            anim.duration = 300
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    // Setting GONE rather than leaving alpha at 0 makes the view stop taking space
                    // and clicks, and lets the check in showWithAnim pass again.
                    visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }

            })
            anim.start()
        }
    }

    fun refresh(data: DressBean) {
        if (data.isVip) {
            showWithAnim()
        } else {
            hiddenWithAnim()
        }
    }

    fun showWithAnim() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            val anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            anim.duration = 300
            anim.start()
        }
    }


    interface VipTipListener {
        fun onTipClick()
    }
}
