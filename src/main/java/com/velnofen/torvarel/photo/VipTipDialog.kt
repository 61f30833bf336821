/*
 * Shows a bottom-anchored VIP prompt with a close icon, a become-VIP button and a clear option
 * that slides in a confirmation panel. The dialog must be built with create, which alone calls
 * initView to wire every click handler. The clear button slides the panel in from its right edge,
 * and cancel slides it back out. Confirm also slides it out, then calls confirmClearListener and
 * dismisses. The become-VIP button dismisses first, then calls toBeVipListener and reports the
 * click.
 */
package com.velnofen.torvarel.photo

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import androidx.annotation.Keep
import com.renrolin.uix.widget.dialog.DialogView
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

@Keep
class VipTipDialog(
    context: Context?, theme: Int, layoutResId: Int
) : DialogView(context, theme, layoutResId) {

    var confirmClearListener: View.OnClickListener? = null
    var toBeVipListener: View.OnClickListener? = null

    private fun hiddenWithSlidAnim(animLayout: View, coverLayout: View) {
        animLayout.visibility = View.VISIBLE
        coverLayout.visibility = View.VISIBLE
        // Only onAnimationEnd acts: it hides the panel once it has moved fully off to the right,
        // while coverLayout stays visible.
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animLayout.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        }
        // Moves the panel from its resting place to one panel width to the right, e.g. 0 → 720 for
        // a 720px panel, over 250 ms.
        val animator = ObjectAnimator.ofFloat(animLayout, "translationX", (0).toFloat(), animLayout.measuredWidth.toFloat())
        animator.duration = 250
        animator.addListener(listener)
        animator.start()
    }

    private fun initView() {
        val clearView:View = view.findViewById(R.id.ll_clear);
        val clearBtn:View = view.findViewById(R.id.tv_vip_dress_clear)
        val cancelTv:View = view.findViewById(R.id.tv_cancel_clear)
        val confirmTv:View = view.findViewById(R.id.tv_confirm_clear)
        val openBtn:View = view.findViewById(R.id.iv_to_be_vip)
        val cancelIv:View = view.findViewById(R.id.cancel)
        val cardClearView:View = view.findViewById(R.id.card_clear)

        clearBtn.setOnClickListener { showWithSlidAnim(clearView,cardClearView) }

        cancelTv.setOnClickListener {
            hiddenWithSlidAnim(clearView,cardClearView)
            // The clear button is made visible again whenever the panel is closed.
            clearBtn.visibility = View.VISIBLE
        }

        confirmTv.setOnClickListener {
            hiddenWithSlidAnim(clearView,cardClearView)
            clearBtn.visibility = View.VISIBLE
            // The listener runs before dismiss, while the dialog is still showing.
            confirmClearListener?.onClick(it)
            dismiss()
        }

        cancelIv.setOnClickListener {
            dismiss()
        }

        // Ignores repeated clicks within 800 ms
        openBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val when_i = System.currentTimeMillis()
                val elapsedSinceLastClick = ClickTimeUtils.elapsedSinceLastClick(openBtn, when_i)
                // Checkable views skip the debounce, so every click on them goes through.
                if (elapsedSinceLastClick <= 800 && openBtn !is Checkable) {
                } else {
                    // Records the time of this accepted click on the button before acting on it.
                    openBtn.setClickTime(when_i)
                    dismiss()
                    toBeVipListener?.onClick(openBtn)
                    ViewClickResolver.reportViewClick(view)
                }  }})
    }

    private fun showWithSlidAnim(animLayout: View, coverLayout: View) {
        coverLayout.visibility = View.VISIBLE
        animLayout.visibility = View.VISIBLE
        // Mirrors the hide animation: the panel starts one width to the right and ends at 0, so it
        // enters from the right edge.
        val animator = ObjectAnimator.ofFloat(animLayout, "translationX", animLayout.measuredWidth.toFloat(), 0f)
        animator.duration = 250L
        animator.start()
    }

    /**
     * These setters return the dialog so calls can be chained after create.
     */
    fun setConfirmClearListenerFluent(listener: View.OnClickListener?): VipTipDialog {
        confirmClearListener = listener
        return this
    }

    fun setTobeVipListener(listener: View.OnClickListener?): VipTipDialog {
        toBeVipListener = listener
        return this
    }

    companion object {
        fun create(context: Context?): VipTipDialog {
            val dialog = VipTipDialog(context, R.style.DialogThemeDefalut, R.layout.dialog_vip_tip)

            // The fade style is the window animation, gravity pins the dialog to the bottom, and
            // tapping outside does not close it.
            dialog.setAnimation(R.style.CenterFadeAnim)
            dialog.setGravity(Gravity.BOTTOM)
            dialog.initView()
            dialog.setCanceledOnTouchOutside(false)

            return dialog
        }

    }

}
