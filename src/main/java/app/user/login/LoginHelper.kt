/*
 * Tracks the signed-in user and runs code behind a login check. The user is cached in memory and
 * loaded lazily from KvStore under KEY_USER, and setCurrentUser and logout update both copies and
 * post UpdateUserInfoEvent. startLoginFlow runs onSuccess at once when a user exists. Otherwise it
 * opens the login activity for a result, mapping RESULT_OK to onSuccess and anything else to
 * onFailure.
 */
package app.user.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.velnofen.torvarel.util.EventBusHelper as EventBus
import app.sdk.KvStore
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.renrolin.util.ContextUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.user.User
import com.velnofen.torvarel.user.event.UpdateUserInfoEvent
import com.velnofen.torvarel.user.login.LoginActivity

object LoginHelper {

    /**
     * In-memory copy of the stored user; null means it is not loaded yet or no one is signed in.
     */
    private var currentUser: User? = null
    private val USER_KEY: String = "KEY_USER"

    fun onLoginResult(
        onSuccess: Runnable?,
        onFailure: Runnable?,

        activity: BaseActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only RESULT_OK counts as success; a cancelled login, for example, runs onFailure.
        if (resultCode == Activity.RESULT_OK) {
            onSuccess?.run()
        } else {
            onFailure?.run()
        }
    }

    /**
     * Posts the update event only when a user is signed in, in memory or stored, so repeated
     * logouts notify once.
     */
    fun logout() {
        if (getCurrentUser() != null) {
            currentUser = null
            KvStore.remove(USER_KEY)
            EventBus.post(
                UpdateUserInfoEvent()
            )
        }
    }

    /**
     * 通用登录流程,和具体的登录页面解耦合.
     * @param context Context 必须是Activity的Context.
     * @param intent Intent 最终登录页面的intent.
     * @param onSuccess Runnable? 登录成功回调.
     * @param onFailure Runnable? 登录失败/取消 回调.
     */
    fun startLoginFlow(
        context: Context,
        intent: Intent,
        onSuccess: Runnable?,
        onFailure: Runnable?
    ) {
        if (isLoggedIn()) {
            onSuccess?.run()
        } else {
            val activity = ContextUtil.getActivity(context)
            if (activity is BaseActivity) {
                // A fresh id from View.generateViewId serves as the request code for each login
                // attempt.
                activity.startActivityForResult(
                    intent,
                    View.generateViewId()
                ) { acLogin, requestCode, resultCode, data ->
                    onLoginResult(
                        onSuccess,
                        onFailure,
                        acLogin,
                        requestCode,
                        resultCode,
                        data
                    )
                }
            } else {
                // Neither callback runs when the context does not resolve to a BaseActivity; only
                // an error toast is shown.
                ToastUtil2.e(activity, "传入的Context不是Activity")
            }
        }
    }

    /**
     * 必须登录,执行onSuccess回调.
     * 示例:
     *   LoginHelper.requireLogin(context){
     *       //登录成功执行代码
     *   }
     */
    fun requireLogin(
        context: Context,
        onSuccess: Runnable?
    ) {
        requireLoginOrElse(
            context,
            onSuccess,
            null
        )
    }

    /**
     * 必须登录,如果取消登录,则执行onFailure回调.
     * 示例:
     *   LoginHelper.requireLoginOrElse(context,{
     *       //登录成功执行代码
     *   },{
     *       //登录失败/取消执行代码
     *   })
     */
    fun requireLoginOrElse(
        context: Context,
        onSuccess: Runnable?,
        onFailure: Runnable?
    ) {
        // Always targets LoginActivity; callers that need another login page use startLoginFlow
        // with their own intent.
        val intent = Intent(context, LoginActivity::class.java)
        startLoginFlow(
            context,
            intent,
            onSuccess,
            onFailure
        )
    }

    fun getUserKey(): String {
        return USER_KEY
    }

    /**
     * KvStore is read only while the cached user is null, so when no user is stored the lookup
     * repeats on every call.
     */
    fun getCurrentUser(): User? {
        if (currentUser == null) {
            currentUser = KvStore.getObject(
                getUserKey(),
                User::class.java
            )
        }
        return currentUser
    }

    fun isLoggedIn(): Boolean {
        return getCurrentUser() != null
    }

    fun isVip(): Boolean {
        // A signed-in user with a non-zero vipType counts as VIP; with no user signed in the
        // result is false.
        if (isLoggedIn()) {
            val user = currentUser
            if (user == null) {
                return true
            }
            if (user.vipType != 0) {
                return true
            }
        }

        return false
    }

    fun setCurrentUser(
        user: User
    ) {

        // The in-memory copy is set before the stored one, so getCurrentUser returns the new user
        // right away.
        this.currentUser = user
        KvStore.putObject(
            getUserKey(),
            user
        )
        // Posted once the user is set, so subscribers (the order tab) read the new user.
        EventBus.post(
            UpdateUserInfoEvent()
        )
    }

}
