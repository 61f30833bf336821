/*
 * Each create inflates the dialog_builder layout once, wraps it in a DialogView, and exposes
 * chainable setters that each change one view or listener and return the same builder. Both button
 * clicks are wired in init and look up their listener only at tap time, so a listener set any time
 * before the tap is used. Visibility of the title, message and content starts as the layout sets
 * it, and only these setters change it. show displays the dialog and returns the DialogView.
 */
package com.velnofen.torvarel.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renrolin.uix.widget.dialog.DialogView
import com.velnofen.torvarel.ui.R

/**
 * The app's message dialog: an optional title, a message or a content view, and a cancel and a
 * confirm button (or the confirm button alone). A button runs its listener and closes the dialog.
 * The screens call it as DialogBuilder, ConfirmDialog and MessageDialog, each with its own names
 * for the same settings.
 */
class DialogBuilder private constructor(context: Context, view: View) {

    /**
     * One DialogView per builder, so calling show again on the same builder shows the same dialog.
     */
    private val dialog = DialogView(context, R.style.DialogThemeDefalut, view)
    private val tvTitle: TextView = view.findViewById(R.id.tv_dialog_title)
    private val tvMessage: TextView = view.findViewById(R.id.tv_dialog_message)
    private val layContent: FrameLayout = view.findViewById(R.id.lay_dialog_content)
    private val tvNegative: TextView = view.findViewById(R.id.tv_dialog_negative)
    private val vDivider: View = view.findViewById(R.id.v_dialog_btn_divider)
    private val tvPositive: TextView = view.findViewById(R.id.tv_dialog_positive)
    private var negativeListener: View.OnClickListener? = null
    private var positiveListener: View.OnClickListener? = null

    init {
        dialog.setAnimation(R.style.CenterFadeAnim)
        dialog.setWidth(context.resources.getDimensionPixelSize(R.dimen.dialog_builder_width))
        // Dismisses before calling the listener, so the dialog closes even if the listener throws.
        // With no listener set, a tap only closes the dialog.
        tvNegative.setOnClickListener {
            dialog.dismiss()
            negativeListener?.onClick(it)
        }
        tvPositive.setOnClickListener {
            dialog.dismiss()
            positiveListener?.onClick(it)
        }
    }

    companion object {
        /**
         * The layout is inflated without a parent, so its root's layout_ attributes have nothing
         * to apply to; the width is set in init instead.
         */
        @JvmStatic
        fun create(context: Context): DialogBuilder =
            DialogBuilder(context, LayoutInflater.from(context).inflate(R.layout.dialog_builder, null))

        @JvmStatic
        fun builder(context: Context): DialogBuilder = create(context)
    }

    fun setTitle(title: String?) = apply {
        // A null title still leaves the title row visible, just empty.
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
    }

    fun title(title: String?) = setTitle(title)

    /**
     * The last call among setTitle and hideTitle decides whether the title is visible.
     */
    fun hideTitle() = apply { tvTitle.visibility = View.GONE }

    fun withoutTitle() = hideTitle()

    fun setMessage(message: CharSequence?) = apply {
        tvMessage.text = message
        tvMessage.visibility = View.VISIBLE
    }

    fun message(message: CharSequence?) = setMessage(message)

    fun setContent(message: CharSequence?) = setMessage(message)

    fun setContentView(view: View) = apply {
        tvMessage.visibility = View.GONE
        // Only one content view is kept, and it is first detached from any old parent, since
        // addView throws IllegalStateException otherwise. A later setMessage makes the message
        // visible again beside it.
        layContent.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        layContent.addView(view)
        layContent.visibility = View.VISIBLE
    }

    /** Only the confirm button stays. */
    fun singleButton() = apply {
        tvNegative.visibility = View.GONE
        vDivider.visibility = View.GONE
    }

    fun confirmOnly() = singleButton()

    fun hideNegativeButton() = singleButton()

    /** A plain notice: no title, the confirm button alone. */
    fun asAlert() = hideTitle().singleButton()

    fun setNegativeText(text: String?) = apply { tvNegative.text = text }

    fun setCancelText(text: String?) = setNegativeText(text)

    fun cancelText(text: String?) = setNegativeText(text)

    fun onCancel(listener: View.OnClickListener) = apply { negativeListener = listener }

    fun setPositiveText(text: String?) = apply { tvPositive.text = text }

    fun setConfirmText(text: String?) = setPositiveText(text)

    fun confirmText(text: String?) = setPositiveText(text)

    fun positiveText(text: String?) = setPositiveText(text)

    fun setButtonText(text: String?) = setPositiveText(text)

    /**
     * color is a colour int passed to setTextColor, not a resource id.
     */
    fun setPositiveTextColor(color: Int) = apply { tvPositive.setTextColor(color) }

    fun setConfirmTextColor(color: Int) = setPositiveTextColor(color)

    fun setButtonColor(color: Int) = setPositiveTextColor(color)

    fun confirmColor(color: Int) = setPositiveTextColor(color)

    fun positiveColor(color: Int) = setPositiveTextColor(color)

    /**
     * Every later listener name sets this same field, so the last one set through any of them is
     * the one called.
     */
    fun setPositiveListener(listener: View.OnClickListener) = apply { positiveListener = listener }

    fun setOnPositiveClickListener(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setPositiveClickListener(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setPositiveClick(listener: View.OnClickListener) = setPositiveListener(listener)

    fun onPositiveClick(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setConfirmListener(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setOnConfirmListener(listener: View.OnClickListener) = setPositiveListener(listener)

    fun onConfirm(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setOnButtonClick(listener: View.OnClickListener) = setPositiveListener(listener)

    fun setCancelable(cancelable: Boolean) = apply { dialog.setCancelable(cancelable) }

    fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { dialog.setCanceledOnTouchOutside(cancel) }

    fun show(): DialogView {
        // Returns the DialogView rather than the builder, which ends the chain.
        dialog.show()
        return dialog
    }
}
