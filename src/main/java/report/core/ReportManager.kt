/*
 * Holds in-memory registries that the reporting code looks up, filled through the add methods, and
 * sends click, show and page-duration events to the stats library. The lifecycle and view classes
 * look up activityPages by activity simple class name and viewParams by view key, so those maps
 * must be filled before the matching events arrive, or the lookup finds nothing and no event is
 * sent. reportClick and reportShow both go through sendReport, which builds and sends one ActEntry
 * per call. The maps are plain ArrayMaps with no locking around reads or writes.
 */
package report.core

import report.core.export.ExportItem
import android.text.TextUtils
import android.util.ArrayMap
import dialog.event.XMDialogEventParams as DialogEventParams
import exposure.tracking.XMPageParams as ExposureParams
import module.page.XMModulePageParams as ModulePageParams
import report.core.init.ReportInitializer
import report.core.view.ViewReportParams
import stats.sdk.PageStats
import stats.sdk.StatsReporter
import stats.sdk.event.ActEntry

/**
 * 上报管理类
 */
object ReportManager {
    /**
     * 页面统计
     */
    val activityPages = ArrayMap<String, String>()

    /**
     * 点击、曝光统计
     */
    val viewReports = ArrayMap<String, ArrayList<ExposureParams>>()

    /**
     * Model -> 页面id
     */
    val pageNames = ArrayMap<String, String>()

    /**
     * dialogNameValue -> 参数列表
     */
    val activityParams = ArrayMap<String, ArrayList<DialogEventParams>>()

    /**
     * View -> 点击/曝光参数
     */
    val viewParams = ArrayMap<String, ViewReportParams>()

    /**
     * Activity -> Views（曝光）
     */
    val activityViewParams = ArrayMap<String, ArrayList<ExportItem>>()

    /**
     * 设置上报：the initializer sets up the reporting of the modules.
     */
    fun setReport(report: ReportInitializer) {
        // Delegates entirely to the initializer, so every registration depends on what its
        // initReport does.
        report.initReport()
    }

    /**
     * 点击上报
     */
    fun reportClick(actid: String, ext: String?) {
        sendReport(actid, ext, 0)
    }

    /**
     * 点击或曝光上报（type 为 0 时是点击，否则是曝光）
     */
    fun sendReport(actid: String, ext: String?, type: Int = 0) {
        // Any type other than 0 is sent as show, so reportShow's 1 and a value such as 5 both give
        // action show; actid is used as both the act id and the label.
        val data = ActEntry.ActEntryBuilder()
            .actId(actid)
            .category("entry")
            .label(actid)
            .extra(ext)
            .value("null")
            .action(if (type == 0) "click" else "show")
            .build()
        StatsReporter.getInstance().report(data)
    }

    /**
     * 曝光上报
     */
    fun reportShow(actid: String, ext: String?) {
        sendReport(actid, ext, 1)
    }

    /**
     * 获取类名称（不带包名）
     */
    fun getSimpleClassName(o: Any): String {
        return o.javaClass.simpleName
    }

    /**
     * 开始页面统计
     */
    fun startPageTrack(pageId: String, isActivity: Boolean) {
        // Empty page ids are dropped before reaching PageStats, and endPageTrack uses the same
        // check, so starts and ends are filtered alike.
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        if (isActivity) {
            PageStats.startActivityPage(pageId) // 页面Activity的方式
        } else {
            PageStats.startFragmentPage(pageId) // 页面Fragment的方式
        }
    }

    /**
     * 结束页面统计
     */
    fun endPageTrack(pageId: String, isActivity: Boolean) {
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        if (isActivity) {
            PageStats.endActivityPage(pageId) // 页面Activity的方式
        } else {
            PageStats.endFragmentPage(pageId) // 页面Fragment的方式
        }
    }

    /**
     * Merges into activityPages, and an activity name that is already present is overwritten by
     * the new page id.
     */
    fun addActivityPages(activitys: ArrayMap<String, String>) {
        activityPages.putAll(activitys)
    }

    fun addActivityReport(params: DialogEventParams) {
        // Groups params by dialogName and appends them in call order, so the same params added
        // twice appear twice in the list.
        if (activityParams.containsKey(params.dialogName)) {
            activityParams[params.dialogName]?.add(params)
        } else {
            val paramsList = ArrayList<DialogEventParams>()
            paramsList.add(params)
            activityParams[params.dialogName] = paramsList
        }
    }

    fun addPageModel(modelPage: ModulePageParams) {
        pageNames[modelPage.moduleName] = modelPage.pageId
    }

    fun addViewParams(params: ViewReportParams) {
        viewParams[params.keyName] = params
    }

    fun addViewReports(views: ArrayMap<String, ArrayList<ExposureParams>>) {
        viewReports.putAll(views)
    }

    /**
     * Replaces any earlier list for this activity instead of appending to it.
     */
    fun addActivityViews(activity: String, params: ArrayList<ExportItem>) {
        activityViewParams[activity] = params
    }
}
