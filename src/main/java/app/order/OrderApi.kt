/*
 * Declares the order-related backend calls for the MinerFactory framework. Each method carries its
 * host domain, its service query in the uri and its response entity class as annotations. Each
 * argument's form field name comes from @Param. Every call takes an observer and returns a
 * DataMiner.
 */
package app.order

import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.MinerFactory
import com.renrolin.dataminer.annotation.HOSTURL
import com.renrolin.dataminer.annotation.POST
import com.renrolin.dataminer.annotation.Param
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.common.network.DataListEntity
import com.velnofen.torvarel.order.create.export.GetGoodListData
import com.velnofen.torvarel.order.create.export.OrderCreateData
import com.velnofen.torvarel.user.format.OrderFormatData
import com.velnofen.torvarel.user.pay.OrderDetailData

public interface OrderApi : MinerFactory {

    /**
     * 获取订单列表
     * @param [token] 用户登录凭证
     * @param [page] 页码
     */
    @HOSTURL(domain = "native")
    @POST(
        dataType = OrderListEntity::class,
        uri = "?service=App.Pay.OrderList"
    )
    /**
     * Order list for one page; token and page default to empty strings.
     */
    public fun getOrderList(
        @Param("token") token: String = "",
        @Param("page") page: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner



    /**
     * 获取商品列表
     */
    @HOSTURL(domain = "native")
    @POST(
        dataType = GoodListEntity::class,
        uri = "?service=App.Pay.GetGoodList"
    )
    /**
     * Goods for a showId and code; both are optional and default to empty.
     */
    public fun getGoodList(
        @Param("showId") showId: String = "",
        @Param("code") code: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner



    // 提交订单
    @HOSTURL(domain = "native")
    @POST(
        dataType = CreateOrderEntity::class,
        uri = "?service=App.Pay.CreateOrder")
    /**
     * Unlike the other fields, content has no default, so every call must pass an OrderFormatData.
     * The quantity is sent as a String.
     */
    public fun createOrder(
        @Param("vip") vip: String = "",
        @Param("token") token: String = "",
        @Param("commodityId") commodityId: String = "",
        @Param("commodityNum") commodityNum: String = "",
        @Param("showId") showId: String = "",
        @Param("content") content: OrderFormatData,
        observer: DataMiner.DataMinerObserver?
    ): DataMiner



    @HOSTURL(domain = "native")
    @POST(
        dataType = OrderDetailEntity::class,
        uri = "?service=App.Pay.OrderInfo")
    /**
     * Details of one order, looked up by token and orderId.
     */
    public fun getOrderInfo(
        @Param("token") token: String = "",
        @Param("orderId") orderId: String = "",
        observer: DataMiner.DataMinerObserver?
    ): DataMiner


    // 订单退款
    @HOSTURL(domain = "native")
    @POST(
        dataType = DataEntity::class,
        uri = "?service=App.Pay.Refund")
    /**
     * Refund request; imgUrl is the only nullable list field and defaults to null.
     */
    public fun refundPay(
        @Param("token") token: String = "",
        @Param("orderId") orderId: String = "",
        @Param("reason") reason: String = "",
        @Param("imgUrl") imgUrl: ArrayList<String>? = null,
        observer: DataMiner.DataMinerObserver?
    ): DataMiner




    class OrderListEntity : DataListEntity<ArrayList<OrderDetailData>>()
    class OrderDetailEntity : DataEntity<OrderDetailData>()
    class CreateOrderEntity : DataEntity<OrderCreateData>()

    class GoodListEntity: DataEntity<GetGoodListData>()
}
