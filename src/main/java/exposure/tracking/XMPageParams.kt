/*
 * Links a watched view id to the page id that ExposureTracker starts and ends.
 */
package exposure.tracking

data class XMPageParams(
    val watchTargetId: Int,
    val pageId: String,
    var visible: Int = -1
)
