package app.core.feature.stats

import app.sdk.base.module.permission.PermissionHelper
import com.renrolin.dataminer.DataX
import report.core.ReportManager

/**
 * 统计: once the phone permission is granted, the permission states go to the analytics reporter
 * (report.core). The tracking SDK's own PermissionReporter needs that SDK started (app.init), which
 * nothing in the app starts: called here it failed on its missing context.
 */
object StatisticsHelper {

    fun onPermissionGranted() {
        report()
    }

    fun report() {
        ReportManager.reportShow("permission", PermissionHelper.getPermissionStatus(DataX.getApplicationContext()))
    }
}
