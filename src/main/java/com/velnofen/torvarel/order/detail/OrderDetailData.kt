package com.velnofen.torvarel.order.detail

import androidx.annotation.Keep
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper

@Keep
data class OrderDetailData(
    var send_status: Int = 0,
    var pay_status: Int = 0,
    var pay_time: Long = 0L,
    var create_time: Long = 0L,
    var update_time: Long = 0L,
    var order_id: String = "",
    var accid: String = "",
    var content: OrderFormatData? = null,
    var formatData: FormatData? = null
    ) {
    // Looks up the format by the order's code once and copies the order's size and image urls onto it
    fun getDBFormat(): FormatData? {
        // A failed lookup leaves formatData null, so later calls search again instead of caching
        // the miss.
        if(formatData == null){
            // Without content there is no code to search by, so null is returned.
            content?: return null
            formatData = FormatDataHelper.getSearchFormatData(content!!.code)
            formatData?.isHDSize = content!!.highSize
            formatData?.thumbUrl = content!!.thumbUrl
            formatData?.imgUrl = content!!.imgUrl
        }
        return formatData
    }
}
