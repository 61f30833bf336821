/*
 * Mutable holder for an order's code, size and member flags, and two image URLs.
 */
package com.velnofen.torvarel.user.format

import androidx.annotation.Keep

@Keep
data class OrderFormatData(
    var code: String = "",
    var highSize: Boolean = false,
    var isVip: Boolean = false,//是否会员

    var imgUrl: String = "",
    var thumbUrl: String = "",
)
