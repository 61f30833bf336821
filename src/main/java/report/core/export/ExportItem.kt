package report.core.export

/**
 * A view of an activity whose exposure is reported (actid, subactid) when the activity shows it.
 */
data class ExportItem(
    val viewId: Int,
    val actid: String,
    val subactid: String
)
