/*
 * One dialog report rule. DialogEventManager matches activityName and passes actid, subactid and
 * type on to sendReport.
 */
package dialog.event

data class XMDialogEventParams(
    val activityName: String,
    val dialogName: String,
    val actid: String,
    val subactid: String?,
    val type: Int
)
