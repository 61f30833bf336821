/*
 * Click parameters for one view, found only when keyName equals the string getViewKey builds for
 * that view.
 */
package report.core.view

data class ViewReportParams(
    val keyName: String,
    val actidName: String,
    val subactidName: String
) {
    override fun toString(): String =
        "XMViewReportParams(key=$keyName, actid=$actidName, subactid=$subactidName)"
}
