/*
 * Every toast goes through ToastUtil: plain text goes straight to safeToast, while an icon toast
 * takes ToastUtil's content view, sets the icon on its first child and shows that view. Success,
 * error and hide calls go directly to ToastUtil's own methods. The extra names and overloads all
 * end in these same calls, so callers may use any of them.
 */
package com.velnofen.torvarel.widget.toast

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.renrolin.util.ToastUtil

/**
 * The app's toasts: text alone, or text under an icon, shown through [ToastUtil] (one toast at a
 * time, safe from any thread).
 */
object ToastUtil2 {

    enum class ToastType { COMMON, FORCE }

    @JvmStatic
    fun show(context: Context?, message: CharSequence?) {
        // A null context or message shows nothing and never reaches ToastUtil.
        if (context == null || message == null) return
        ToastUtil.safeToast(context, message)
    }

    @JvmStatic
    fun show(type: ToastType, context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun show(type: ToastType, context: Context?, message: String?, @DrawableRes icon: Int) {
        // A null view ends the call with nothing shown. Otherwise the view must be a ViewGroup
        // whose first child is an ImageView, or the casts throw ClassCastException.
        val view = ToastUtil.createContentView(context, message, false) ?: return
        ((view as ViewGroup).getChildAt(0) as ImageView).setImageResource(icon)
        ToastUtil.safeToast(context, view)
    }

    @JvmStatic
    fun showToast(type: ToastType, context: Context?, message: String?, @DrawableRes icon: Int) =
        show(type, context, message, icon)

    @JvmStatic
    fun showWithIcon(type: ToastType, context: Context?, message: String?, @DrawableRes icon: Int) =
        show(type, context, message, icon)

    @JvmStatic
    fun showSuccess(context: Context?, message: String?) = ToastUtil.showSuccess(context, message)

    @JvmStatic
    fun showSuccessToast(context: Context?, message: String?) = showSuccess(context, message)

    @JvmStatic
    fun e(context: Context?, message: String?) = ToastUtil.showError(context, message)

    @JvmStatic
    fun hide() = ToastUtil.hide()
}
