/*
 * User record whose fields all have defaults of zero or an empty string, so Kotlin also generates
 * a no-argument constructor.
 */
package com.velnofen.torvarel.user

import androidx.annotation.Keep

@Keep
data class User(
    var id: Long = 0,
    var accid: String = "",
    var lastLogin: Long = 0,
    var bind: String = "",
    var token: String = "",
    var isNew: Int = 0,
    var account: String = "",
    var vipType: Int = 0,
    var vipValidTime:Long = 0
)
