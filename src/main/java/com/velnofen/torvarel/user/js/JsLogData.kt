/*
 * A mutable holder: actid starts empty and cannot be null from Kotlin, while subactid and type
 * start null.
 */
package com.velnofen.torvarel.user.js

/** An activity log line a page reports through `uploadActivityLog`. */
class JsLogData {
    var actid: String = ""
    var subactid: String? = null
    var type: String? = null
}
