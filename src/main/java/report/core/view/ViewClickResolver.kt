/*
 * Maps a clicked view to its registered click parameters through a key built from its id and tag,
 * and reports a click only when that key is registered.
 */
package report.core.view

import android.text.TextUtils
import android.view.View
import report.core.ReportManager

/**
 * View 点击解析
 */
object ViewClickResolver {

    fun reportViewClick(view: View) {
        val viewKey: String = getViewKey(view)
        if (ReportManager.viewParams.containsKey(viewKey)) {
            ReportManager.viewParams[viewKey]?.let {
                ReportManager.reportClick(it.actidName, it.subactidName)
            }
        }
    }

    /**
     * 获取组件的唯一id
     */
    fun getViewKey(view: View): String {
        val viewId = view.id
        val tag = view.tag ?: ""
        // Only tags that start with report extend the key: id 42 with tag report_buy gives
        // 42_report_buy, while tag other or no tag gives just 42.
        val tagStr = if (!TextUtils.isEmpty(tag as String) && tag.startsWith("report")) {
            "_$tag"
        } else {
            ""
        }
        return viewId.toString() + tagStr
    }
}
