/*
 * Immutable pair of an activity simple name and its page id, with a custom toString.
 */
package report.core.lifecycle

data class ActivityParams(
    val activityName: String,
    val pageIdString: String // 页面id
) {
    override fun toString(): String =
        "XMActivityParams(activitySimpleName=$activityName, pageId=$pageIdString)"
}
