/*
 * Checks that a 406 answer signs the user out through App's own result handling. Only the native
 * host points at the stub, and the user is set directly with a token the stub never issued.
 * fetchUserInfo's failure callback flags the refusal. The loop idles the main looper up to 400
 * times with 25 ms sleeps, about 10 seconds. The test then checks that both the current user and
 * its stored copy are cleared.
 */
package com.velnofen.torvarel.mine

import android.os.Looper
import app.account.api.UserInfoLoader
import app.sdk.KvStore
import app.user.login.LoginHelper
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.common.network.UrlAdapter
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.user.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The forced logout: App's own result handler logs the user out when the server answers 406. */
@RunWith(AppTestRunner::class)
class ForcedLogoutTest {
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        SettingManager.save(UrlAdapter.SETTING_PREFIX + "native", stub.baseUrl() + "/")
    }

    @After
    fun tearDown() = stub.stop()

    @Test
    fun answerWith406ForAnUnknownTokenLogsTheUserOut() {
        LoginHelper.setCurrentUser(User(id = 7, token = "token-the-server-never-issued", account = "138****0000"))
        assertTrue(LoginHelper.isLoggedIn())
        var refused = false
        UserInfoLoader.fetchUserInfo({}, { refused = true })
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (refused) break
            Thread.sleep(25)
        }
        assertTrue(refused)
        assertEquals(null, LoginHelper.getCurrentUser())
        assertEquals("", KvStore.getString(LoginHelper.getUserKey()))
    }
}
