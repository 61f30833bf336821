package app.core.feature.stats

import app.tracking.report.PermissionReporter

/**
 * 统计: once the phone permission is granted, the permission states are reported.
 */
object StatisticsHelper {

    fun onPermissionGranted() {
        PermissionReporter.reportPermissions()
    }

    fun report() {
        PermissionReporter.reportPermissions()
    }
}
