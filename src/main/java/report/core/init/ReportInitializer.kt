/*
 * Single hook that setReport calls to run reporting setup.
 */
package report.core.init

interface ReportInitializer {
    fun initReport()
}
