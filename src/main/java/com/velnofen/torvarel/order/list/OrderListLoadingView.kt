/*
 * Supplies the error view for the order list loading view, and the view switches between a login
 * prompt and a network error message based on the error code. Its button either asks for login
 * first or retries loading directly. The two parts are linked by the button text: onError sets it
 * to "登录" for code 406, and the click handler compares that exact text to choose the login path.
 */
package com.velnofen.torvarel.order.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import app.user.login.LoginHelper
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.ViewUtil
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.ui.loadingview.BaseListLoadingView

class OrderListLoadingView(
    context: Context,
    emptyMsg: CharSequence,
    emptyImage: Int
) : BaseListLoadingView(context, emptyMsg, emptyImage) {

    /**
     * context!! throws if a null context is passed, so callers must supply one.
     */
    class ErrorView(context: Context?) : NestedScrollView(context!!), com.renrolin.uix.data.ErrorView {

        private val tvTitle: TextView
        private val ivIcon: ImageView

        var btRefresh: TextView

        init {
            inflate(context, R.layout.base_listload_view_error, this)
            setBackgroundColor(resources.getColor(R.color.backgroundColorFA))
            tvTitle = ViewUtil.findViewById(this, R.id.tv_title)
            ivIcon = ViewUtil.findViewById(this, R.id.iv_empty)
            btRefresh = ViewUtil.findViewById(this, R.id.tv_reload)
        }

        override fun onError(error: DataMiner.DataMinerError) {
            // Code 406 is handled as not logged in, and every other code takes its message from
            // the network error implementation held by DataX's builder.
            if (error.errorCode == 406) {
                tvTitle.text = "登录后才能查看订单信息哦～"
                btRefresh.text = "登录"
                btRefresh.setBackgroundResource(R.drawable.bt_solid_theme)
                btRefresh.setTextColor(ContextCompat.getColor(context, R.color.textColor_white))
                ivIcon.setImageResource(R.mipmap.ic_default_error_login)
            } else {
                val networkErrorImp = DataX.getBuilder().networkErrorImp
                tvTitle.text = networkErrorImp.stringOfNetorkError(error.errorCode)
                btRefresh.setBackgroundResource(R.drawable.bt_stroke_theme)
                btRefresh.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
                ivIcon.setImageResource(R.mipmap.ic_default_error)
            }
        }
    }

    override fun createErrorView(): View {
        val errorView = ErrorView(context)
        // createDefaultLP comes from the base class and is applied before the view is returned for
        // display.
        errorView.layoutParams = createDefaultLP()
        val btRefresh: View = errorView.btRefresh
        btRefresh.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceLastClick(btRefresh, currentTimeMillis) > 800L || btRefresh is Checkable) {
                setClickTime(btRefresh, currentTimeMillis)
                val tv = btRefresh as TextView
                // Only text equal to "登录", set by onError's 406 branch, takes the login path.
                // requireLogin receives retryLoading as its Runnable, so loading is retried
                // through that callback. Any other text retries at once.
                if (TextUtils.equals("登录", tv.text)) {
                    LoginHelper.requireLogin(tv.context, Runnable { retryLoading() })
                } else {
                    retryLoading()
                }
                ViewClickResolver.reportViewClick(it)
            }
        }
        return errorView
    }

}
