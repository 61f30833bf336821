/*
 * Fetches the current user's info and returns it as JSON through the caller's callbacks, which
 * UserInfoObserver always invokes on the UI thread.
 */
package app.account.api

import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import app.user.login.LoginHelper

object UserInfoLoader {
    fun fetchUserInfo(success: (String) -> Unit, error: () -> Unit) {
        val currentUser = LoginHelper.getCurrentUser()
        if (null == currentUser) {
            // A guest gets an empty string at once, on the calling thread, and no request is made.
            success("") //游客
            return
        }
        DataX.getMinerService(UserApi::class.java).getUserInfo(currentUser.token ?: "", UserInfoObserver(error, success)).work()
    }

    class UserInfoObserver(private val error: () -> Unit, private val success: (String) -> Unit) : DataMiner.DataMinerObserver {
        override fun onDataError(miner: DataMiner?, minerError: DataMiner.DataMinerError?): Boolean {
            TaskUtil.postOnUiThread { error() }
            return true
        }

        override fun onDataSuccess(miner: DataMiner) {
            val entity = miner.data as UserEntity
            // The stored user is replaced before success runs, so the callback sees the updated
            // current user.
            LoginHelper.setCurrentUser(entity.getResponseData())
            TaskUtil.postOnUiThread { success(DataJSON.toJson(entity.getResponseData())) }
        }
    }
}
