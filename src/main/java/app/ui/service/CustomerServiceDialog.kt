/*
 * Builds a centered customer service dialog around a CustomerServiceView, wired so that the view's
 * actions close it. Neither outside touches nor the back key can dismiss it. updateWindow sets the
 * background dim to 0.4.
 */
package app.ui.service

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.renrolin.uix.widget.dialog.DialogView
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.service.CustomerServiceView

class CustomerServiceDialog(context: Context, themeResId: Int, view: View) : DialogView(
    context, themeResId,
    view
) {
    companion object{
        fun create(
            c: Context,
            goQQ:(dialog:CustomerServiceDialog) -> Unit
        ): CustomerServiceDialog {
            val view = CustomerServiceView(c)
            val dialog = CustomerServiceDialog(
                c,
                R.style.DialogThemeDefalut,
                view
            )

            //窗口动画
            dialog.setAnimation(
                R.style.CenterFadeAnim
            )

            //点击非窗口区域不隐藏
            dialog.setCanceledOnTouchOutside(false)
            //返回键不隐藏
            dialog.setCancelable(false)

            //居中
            dialog.setGravity(
                Gravity.CENTER
            )

            // The dialog is given the full screen height.
            dialog.setHeight(DensityUtil.getScreenHeight(c))
            // The caller's goQQ callback gets the dialog and runs before the dialog is dismissed,
            // so it can still use it.
            view.goQQ = fun(){
                goQQ.invoke(dialog)
                dialog.dismiss()
            }
            // The close action only dismisses the dialog.
            view.cloes = fun (){
                dialog.dismiss()
            }


            return dialog
        }
    }

    override fun updateWindow(window: Window? ) {
        if (window != null) {

            val layoutParams = window.getAttributes()
            layoutParams.dimAmount = 0.4f
            window.setAttributes(layoutParams)
        }
    }

}
