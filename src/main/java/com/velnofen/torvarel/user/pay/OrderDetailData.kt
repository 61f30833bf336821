/*
 * Holds one order's prices, status codes, timestamps and content, and treats two instances as
 * equal when they share an order_id. getDBFormat looks up a FormatData by the content's code,
 * copies VIP, HD and image fields from the content onto it, and caches the result.
 */
package com.velnofen.torvarel.user.pay

import androidx.annotation.Keep

import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper
import com.velnofen.torvarel.user.format.OrderFormatData

@Keep
data class OrderDetailData(
    //原价
    var price: String = "",
    //实际付款金额
    var amount: String = "",
    //支付状态
    var order_status: Int = 0,
    //退款状态
    var refund_status: Int = 0,
    //发送状态
    var send_status: Int = 0,
    //付款状态
    var pay_status: Int = 0,
    //支付时间戳
    var pay_time: Long = 0,
    //创建时间戳
    var create_time: Long = 0,
    //修改时间戳
    var update_time: Long = 0,
    //订单ID
    var order_id: String = "",
    //用户ID
    var accid: String = "",
    //商品内容
    var content:OrderFormatData? = null,
    var formatData:FormatData? = null
){
    /**
     * Only order_id is compared, so a copy with changed prices or statuses still equals the old
     * one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderDetailData

        if (order_id != other.order_id) return false

        return true
    }

    override fun hashCode(): Int {
        return order_id.hashCode()
    }

    //按商品编码查找本地规格，用订单内容补全后缓存
    public fun getDBFormat(): FormatData? {
        // A non-null result is cached and later content changes are ignored; a null lookup is
        // retried on the next call.
        if (formatData == null){
            val content = this.content ?: return null

            formatData = FormatDataHelper.getSearchFormatData(content.code)
            formatData?.isVip = content.isVip
            formatData?.isHDSize = content.highSize
            formatData?.thumbUrl = content.thumbUrl
            formatData?.imgUrl = content.imgUrl
        }
        return formatData
    }
}
