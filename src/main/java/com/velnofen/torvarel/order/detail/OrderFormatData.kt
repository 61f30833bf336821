/*
 * Holds an order's format code, high-size flag and image urls, which OrderDetailData.getDBFormat
 * copies onto the looked-up FormatData.
 */
package com.velnofen.torvarel.order.detail

import androidx.annotation.Keep

@Keep
data class OrderFormatData(
    var code: String = "",
    var highSize: Boolean = false,
    var imgUrl: String = "",
    var thumbUrl: String = ""
)
