package app.account.api

import android.os.Looper
import app.sdk.SdkModule
import app.sts2.StsHelper
import app.torvarel.home.HomeApi
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.NetworkError
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.pointHostsAt
import com.velnofen.torvarel.host.startStubServer
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper
import com.velnofen.torvarel.user.PollingData
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** UserApi and HomeApi calls through DataX, the app's interceptor and OkHttp to the stub server and back. */
@RunWith(AppTestRunner::class)
class ApiStubTest {
    private lateinit var stub: StubServer

    /** Waits for one result on the DataMiner thread. */
    class Outcome : DataMiner.DataMinerObserver {
        private val done = CountDownLatch(1)
        var miner: DataMiner? = null
        var error: DataMiner.DataMinerError? = null

        override fun onDataSuccess(miner: DataMiner) {
            this.miner = miner
            done.countDown()
        }

        override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
            this.error = error
            done.countDown()
            return true
        }

        fun await(): Outcome {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS))
            return this
        }
    }

    @Before
    fun setUp() {
        stub = startStubServer()
    }

    @After
    fun tearDown() {
        SdkModule.setLogCallback(null)
        stub.stop()
    }

    private val api get() = DataX.getMinerService(UserApi::class.java)

    @Test
    fun smsLoginAndUserInfoComeBackAsUserEntity() {
        val mobile = "13800138000"
        val sms = Outcome()
        api.getSmsCode(mobile, "login", sms).work()
        assertNull(sms.await().error)

        val login = Outcome()
        api.mobileLogin(mobile, stub.lastSmsCode(mobile), login).work()
        val user = (login.await().miner!!.data as UserEntity).responseData
        assertTrue(user.token.isNotEmpty())
        assertEquals("138****8000", user.account)
        assertEquals(1, user.isNew)

        val info = Outcome()
        api.getUserInfo(user.token, info).work()
        assertEquals(user.id, (info.await().miner!!.data as UserEntity).responseData.id)
    }

    @Test
    fun wrongSmsCodeIsALogicErrorWithTheServersMessage() {
        val mobile = "13900139000"
        api.getSmsCode(mobile, "login", Outcome()).work()
        assertNotNull(waitForCode(mobile))
        val wrong = if (stub.lastSmsCode(mobile) == "000000") "111111" else "000000"
        val login = Outcome()
        api.mobileLogin(mobile, wrong, login).work()
        val error = login.await().error!!
        assertEquals(DataMiner.DataMinerError.TYPE_RESPONSE, error.type)
        assertEquals(400, error.errorCode)
        assertEquals("验证码错误", error.errorMsg)
    }

    private fun waitForCode(mobile: String): String? {
        repeat(100) {
            stub.lastSmsCode(mobile)?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun unknownTokenReaches406ResultCodeCallback() {
        val codes = CopyOnWriteArrayList<Int>()
        SdkModule.setLogCallback { type, _ -> codes.add(type) }
        val info = Outcome()
        api.getUserInfo("not-a-token", info).work()
        val error = info.await().error!!
        assertEquals(406, error.errorCode)
        assertEquals(listOf(406), codes)
    }

    @Test
    fun unreachableServerGivesNetworkErrorToTheCaller() {
        val closedPort = ServerSocket(0).use { it.localPort }
        pointHostsAt("http://localhost:$closedPort")
        val info = Outcome()
        api.getUserInfo("any", info).work()
        val error = info.await().error!!
        assertEquals(DataMiner.DataMinerError.TYPE_NETWORK, error.type)
        assertEquals(NetworkError.ERROR_SERVER_NOT_AVAILABLE, error.errorCode)
        assertEquals("请求失败，请检查网络", error.errorMsg)
    }

    @Test
    fun unreachableServerReachesStsHelpersFailureCallback() {
        val closedPort = ServerSocket(0).use { it.localPort }
        pointHostsAt("http://localhost:$closedPort")
        val failures = CopyOnWriteArrayList<String>()
        val answered = CountDownLatch(1)
        StsHelper.requestSts({ answered.countDown() }, { failures.add(it); answered.countDown() })
        repeat(200) {
            if (answered.count == 0L) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(listOf("网络链接超时，请稍后重试"), failures)
    }

    @Test
    fun pollingConfigDecodesThePubBlockAndParsesTopLevelFields() {
        val polling = Outcome()
        api.getPollingConfig(polling).work()
        val data = polling.await().miner!!.data as PollingData
        assertEquals(200, data.responseStatus)
        assertEquals("1.0.5", data.android_software_update!!.update2v)
    }

    @Test
    fun homeCatalogComesBackAsSHomeFormatData() {
        val home = Outcome()
        DataX.getMinerService(HomeApi::class.java).requestFormats(home).work()
        val formats = (home.await().miner!!.data as HomeApi.HomeResponse).responseData
        assertEquals(13, formats.standards.size)
        assertTrue(formats.standards.all { it.title.isNotEmpty() && it.cover_img!!.startsWith(stub.baseUrl()) })
        assertTrue(formats.recommends.isNotEmpty())
        assertNotNull(formats.rules)
    }

    @Test
    fun serviceCallsGoOverHttpsOnceTheSharedClientTrustsTheStub() {
        val tls = StubServer.start(0, 0)
        try {
            // the client builder hook: the stub's trust goes in before the shared client is built
            OkHttpClientHelper.client = null
            OkHttpClientHelper.createBuilder().sslSocketFactory(tls.sslContext().socketFactory, tls.trustManager())
            DataX.getBuilder().setOkHttpClient(OkHttpClientHelper.okHttpClient())
            pointHostsAt("https://localhost:${tls.tlsPort()}")
            val polling = Outcome()
            api.getPollingConfig(polling).work()
            assertEquals(200, (polling.await().miner!!.data as PollingData).responseStatus)
        } finally {
            tls.stop()
            OkHttpClientHelper.client = null
            OkHttpClientHelper.builder = null
        }
    }
}
