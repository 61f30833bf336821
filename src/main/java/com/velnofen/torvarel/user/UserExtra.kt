/*
 * Pairs a validity time with an integer type, both defaulting to zero.
 */
package com.velnofen.torvarel.user

import androidx.annotation.Keep

@Keep
data class UserExtra (var vaildTime:Long = 0, var type:Int = 0)
