/*
 * On module start, runs a silent update check, reports a daily login and uploads page names, in
 * that order.
 */
package app.account.api

import android.text.TextUtils
import app.page.names.PageNameMap
import app.sdk.KvStore
import app.user.login.LoginHelper
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.module.Module
import com.renrolin.util.DateTimeUtils
import java.util.Date

class UpdateModule : Module() {
    val loginTimeKey = "LOGIN_TIME"

    override fun initModule() {
        val application = getApp()
        UpdateChecker.checkUpdate(application)
        reportDailyLogin()
        PageNameMap.uploadNames()
    }

    private fun reportDailyLogin() {
        val currentUser = LoginHelper.getCurrentUser()
        val token = currentUser?.token ?: ""
        val lastTime = KvStore.getLong(loginTimeKey, 0)
        // The login is reported only for a signed-in user whose last successful report was not
        // today. The time is saved only on success, so a failed report is retried on the next
        // start.
        if (!TextUtils.isEmpty(token) && !DateTimeUtils.isToday(Date(lastTime))) {
            DataX.getMinerService(UserApi::class.java).autoLogin(token, object :
                DataMiner.DataMinerObserver {
                override fun onDataError(miner: DataMiner?, minerError: DataMiner.DataMinerError?): Boolean {
                    return true
                }

                override fun onDataSuccess(miner: DataMiner?) {
                    KvStore.putValue(loginTimeKey, System.currentTimeMillis())
                }
            }).work()
        }
    }
}
