/*
 * Holds the update notice fields; update_type 2 hides the close button and makes the dialog
 * non-cancelable.
 */
package com.velnofen.torvarel.user.update

import androidx.annotation.Keep

@Keep
data class UpdateData(
    var des: String = "",
    var url: String = "",
    var remind_days: Int = 1,
    var update2v: String = "1.0.0",
    var update_type: Int = 1,
    var is_now_show: Int = 2
)
