/*
 * Supplies the error and empty states for the search result list, each filling the list area with
 * the default layout parameters. The empty state reuses the error layout, replacing its title,
 * icon and button text, and its button leads to the main activity.
 */
package com.velnofen.torvarel.home.search.input

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.util.ViewUtil
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.ui.loadingview.BaseListLoadingView

class SearchInputListLoadingView(context: Context?) : BaseListLoadingView(context) {
    override fun createErrorView(): View {
        val errorView: ErrorView = ErrorView(context)
        errorView.layoutParams = createDefaultLP()
        return errorView
    }

    override fun createEmptyView(): View {
        val emptyView: EmptyView = EmptyView(context)
        emptyView.layoutParams = createDefaultLP()
        return emptyView
    }

    /**
     * onEmpty does nothing, so all setup happens once in init.
     */
    class EmptyView(context: Context) : NestedScrollView(context), com.renrolin.uix.data.EmptyView {
        var tvTitle: TextView
        var tvReload: TextView
        var ivIcon: ImageView
        override fun onEmpty() {}

        init {
            inflate(context, R.layout.base_listload_view_error, this)
            setBackgroundColor(resources.getColor(R.color.backgroundColor))
            tvTitle = ViewUtil.findViewById(this, R.id.tv_title)
            tvTitle.text = "哎呀，没有找到符合的结果"
            ivIcon = ViewUtil.findViewById(this, R.id.iv_empty)
            ivIcon.setImageResource(R.mipmap.ic_search_empty)
            tvReload = ViewUtil.findViewById(this, R.id.tv_reload)
            tvReload.text = "回到首页"
            val reloadView: View = tvReload
            reloadView.setOnClickListener {
                // The last accepted click time is looked up per view; a Checkable view passes
                // whatever the interval.
                val now = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if (ClickTimeUtils.getLastClickTime(reloadView, now) > 800L || reloadView is Checkable) {
                    // Storing the time before navigating is what makes a further click within 800
                    // ms get ignored.
                    reloadView.setClickTime(now)
                    ARouter.getInstance().build("/app/MainActivity").navigation()
                    // The click is reported for the view after navigation has been started.
                    ViewClickResolver.reportViewClick(it)
                }

            }
        }
    }
}
