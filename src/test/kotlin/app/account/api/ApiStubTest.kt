/*
 * Points the hosts at a localhost port nothing listens on and checks what each caller is told.
 * DataX answers through a DataMiner observer, which the test waits for with a latch. StsHelper
 * answers through two lambdas, so the test idles the main looper until one of them runs.
 */
package app.account.api

import android.os.Looper
import app.sts2.StsHelper
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.NetworkError
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.pointHostsAt
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** With the server unreachable: a UserApi call through DataX and a credentials request through StsHelper fail to their callers. */
@RunWith(AppTestRunner::class)
class ApiStubTest {

    /** Waits for one result on the DataMiner thread. */
    class Outcome : DataMiner.DataMinerObserver {
        /**
         * Count 1: the first answer releases await, and any later answer is only stored.
         */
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
            // Bounded at 20 seconds, so a lost answer fails with "no answer" instead of hanging.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS))
            return this
        }
    }

    private val api get() = DataX.getMinerService(UserApi::class.java)

    @Test
    fun unreachableServerGivesNetworkErrorToTheCaller() {
        // Port 0 binds a free port and use closes it at once, leaving a port that nothing listens
        // on.
        val closedPort = ServerSocket(0).use { it.localPort }
        pointHostsAt("http://localhost:$closedPort")
        val info = Outcome()
        api.getUserInfo("any", info).work()
        // The !! fails the test if the call succeeded instead.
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
        // Up to 200 rounds of 50 ms, about 10 seconds. return@repeat only skips a round, so once
        // an answer has come the remaining rounds do nothing.
        repeat(200) {
            if (answered.count == 0L) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // An exact one-element list shows that the failure lambda ran once and the success lambda
        // never ran.
        assertEquals(listOf("网络链接超时，请稍后重试"), failures)
    }
}
