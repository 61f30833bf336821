package app.order

import app.account.api.UserApi
import app.account.api.UserEntity
import base.app.common.biz.order.OrderStatus
import base.app.common.biz.order.RefundStatus
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.velnofen.torvarel.common.network.DataPage
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.user.format.OrderFormatData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** OrderApi through DataX to the stub server: the status values the order screens compare with. */
@RunWith(AppTestRunner::class)
class OrderApiStubTest {
    private lateinit var stub: StubServer

    class Outcome : DataMiner.DataMinerObserver {
        private val done = CountDownLatch(1)
        var miner: DataMiner? = null
        var error: DataMiner.DataMinerError? = null
        override fun onDataSuccess(miner: DataMiner) { this.miner = miner; done.countDown() }
        override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
            this.error = error; done.countDown(); return true
        }
        fun await(): Outcome { assertTrue("no answer", done.await(20, TimeUnit.SECONDS)); return this }
        fun <T> data(): T = miner!!.getData<T>()
    }

    @Before
    fun setUp() {
        stub = startStubServer()
    }

    @After
    fun tearDown() = stub.stop()

    private val orders get() = DataX.getMinerService(OrderApi::class.java)

    private fun login(mobile: String): String {
        val users = DataX.getMinerService(UserApi::class.java)
        users.getSmsCode(mobile, "login", Outcome()).work()
        var code: String? = null
        repeat(100) { if (code == null) { code = stub.lastSmsCode(mobile); Thread.sleep(50) } }
        val login = Outcome()
        users.mobileLogin(mobile, code!!, login).work()
        return login.await().data<UserEntity>().responseData.token
    }

    private fun createOrder(token: String): String {
        val goods = Outcome()
        orders.getGoodList("2", "photo-price-3", goods).work()
        val commodity = goods.await().data<OrderApi.GoodListEntity>().responseData.commodityInfo
        val content = OrderFormatData("1", false, false,
            UrlCodec.encodeUrl("${stub.baseUrl()}/cos/a.jpg"), UrlCodec.encodeUrl("${stub.baseUrl()}/cos/a_t.jpg"))
        val created = Outcome()
        orders.createOrder("0", token, commodity.commodityId, "1", "2", content, created).work()
        return created.await().data<OrderApi.CreateOrderEntity>().data.data.orderId
    }

    private fun info(token: String, id: String) = Outcome().also { orders.getOrderInfo(token, id, it).work() }
        .await().data<OrderApi.OrderDetailEntity>().responseData

    @Test
    fun newOrderIsListedUnpaidAndOnlyATestMarksItPaidAndRefundable() {
        val token = login("13700137000")
        val id = createOrder(token)

        val list = Outcome()
        orders.getOrderList(token, "1", list).work()
        val entity = list.await().data<OrderApi.OrderListEntity>()
        val row = entity.responseData.single()
        assertEquals(id, row.order_id)
        assertEquals(OrderStatus.unpaid, row.order_status)
        assertEquals("9.90", row.amount)
        assertEquals(1, (entity.metadata as DataPage).curPage)

        assertTrue(stub.markPaid(id))
        val paid = info(token, id)
        assertEquals(OrderStatus.paid, paid.order_status)
        assertEquals(RefundStatus.refundApplyable, paid.refund_status)
        assertEquals("1", paid.content!!.code)
    }

    @Test
    fun refundNeedsAPaidOrderAndMovesItToRequested() {
        val token = login("13700137001")
        val id = createOrder(token)
        val early = Outcome()
        orders.refundPay(token, id, "拍错了", arrayListOf("${stub.baseUrl()}/cos/r.jpg"), early).work()
        assertEquals(400, early.await().error!!.errorCode)

        stub.markPaid(id)
        val refund = Outcome()
        orders.refundPay(token, id, "拍错了", arrayListOf("${stub.baseUrl()}/cos/r.jpg"), refund).work()
        assertNull(refund.await().error)
        assertEquals(RefundStatus.refundRequested, info(token, id).refund_status)
    }

    @Test
    fun orderListWithoutLoginIs406() {
        val list = Outcome()
        orders.getOrderList("", "1", list).work()
        assertEquals(406, list.await().error!!.errorCode)
    }
}
