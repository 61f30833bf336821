/*
 * Builds a scrollable profile panel that renders the current user's login and VIP state and the
 * app version, and routes taps to login, settings screens, customer service, VIP pages, logout and
 * update checks. Construction runs initView, which inflates the layout, stores the shared binding,
 * attaches listeners and sets the version label. Hosts call refreshUserInfo to fetch remote user
 * data, or updateUserInfo to redraw from LoginHelper's local state. The login, logout and fetch
 * paths all end in updateUserInfo, so every view that depends on login is redrawn in one place.
 */
package com.velnofen.torvarel.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.DateTimeUtils
import com.velnofen.torvarel.mine.databinding.ViewMineBinding
import com.velnofen.torvarel.user.js.WebActivity
import com.velnofen.torvarel.user.update.UpdateDialog

import app.torvarel.config.AppUrls
import app.sdk.lastClickTime
import com.velnofen.torvarel.ui.dialog.DialogBuilder as ConfirmDialog
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.account.api.UpdateChecker
import app.account.api.UserInfoLoader
import app.ui.update.UpdateDialog2
import app.user.login.LoginHelper
import app.ui.service.CustomerServiceDialog
import app.activity.QqInstallChecker
import app.activity.QqLauncher
import report.core.view.ViewClickResolver

class MineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Assigned inside initView during init, so every method called after construction sees a bound
     * layout.
     */
    lateinit var binding: ViewMineBinding

    init {
        isVerticalScrollBarEnabled = false
        setBackgroundResource(R.color.backgroundColorFA)
        // Must run in init: listeners and public methods all dereference binding, which initView
        // assigns.
        initView()
    }

    // Each listener ignores a click that follows the previous one within 800 ms, unless the view is Checkable,
    // and reports every handled click.
    private fun initListener() {
        binding.also { binding ->
            val ivUser: View = binding.ivUser
            ivUser.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivUser.lastClickTime > 800L || ivUser is Checkable) {
                    ivUser.lastClickTime = currentTimeMillis
                    // Hands LoginHelper.requireLogin a block that redraws the header through
                    // updateUserInfo; tvName below repeats the same flow.
                    LoginHelper.requireLogin(ivUser.context) {
                        updateUserInfo()
                    }
                    // Reached only when the throttle check passes, so a suppressed double tap is
                    // neither handled nor reported.
                    ViewClickResolver.reportViewClick(it)
                }
            }
            val tvName: View = binding.tvName
            tvName.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - tvName.lastClickTime > 800L || tvName is Checkable) {
                    tvName.lastClickTime = currentTimeMillis
                    LoginHelper.requireLogin(tvName.context) {
                        updateUserInfo()
                    }
                    ViewClickResolver.reportViewClick(it)
                }
            }
            val layAbout: View = binding.layAbout
            layAbout.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - layAbout.lastClickTime > 800L || layAbout is Checkable) {
                    layAbout.lastClickTime = currentTimeMillis
                    ARouter.getInstance().build("/mine/AboutActivity").navigation()
                    ViewClickResolver.reportViewClick(it)
                }
            }
            val layFeedback: View = binding.layFeedback
            layFeedback.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - layFeedback.lastClickTime > 800L || layFeedback is Checkable) {
                    layFeedback.lastClickTime = currentTimeMillis
                    // The dialog callback's argument is ignored. The install check decides between
                    // opening a chat and showing a toast.
                    CustomerServiceDialog.create(layFeedback.context) { _ ->
                        if (QqInstallChecker.isInstalled(layFeedback.context)) {
                            QqLauncher.launchChat(layFeedback.context, "1234567890")
                            QqInstallChecker.openChat(layFeedback.context, "1234567890")
                        } else {
                            ToastUtil2.show(ToastUtil2.ToastType.COMMON,
                                context, "未安装QQ！", R.drawable.ic_toast)
                        }
                    }.show()
                    ViewClickResolver.reportViewClick(it)
                }
            }
            val layAccount: View = binding.layAccount
            layAccount.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - layAccount.lastClickTime > 800L || layAccount is Checkable) {
                    layAccount.lastClickTime = currentTimeMillis
                    ARouter.getInstance().build("/mine/DeleteAccountActivity").navigation()
                    ViewClickResolver.reportViewClick(it)
                }
            }

            val ivVip: View = binding.ivVip
            ivVip.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivVip.lastClickTime > 800L || ivVip is Checkable) {
                    ivVip.lastClickTime = currentTimeMillis
                    // Opens the web page at AppUrls.indexUrl; the remaining arguments are passed
                    // through unchanged.
                    WebActivity.navigate(AppUrls.indexUrl, "", true, true)
                    ViewClickResolver.reportViewClick(it)
                }
            }
            val tvQuit: View = binding.tvQuit
            tvQuit.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - tvQuit.lastClickTime > 800L || tvQuit is Checkable) {
                    tvQuit.lastClickTime = currentTimeMillis
                    // Only the positive button logs out. It then calls updateUserInfo so that the
                    // account and quit rows are hidden to match the new state.
                    ConfirmDialog.create(tvQuit.context)
                    .setMessage("确定要退出登录吗？")
                    .setNegativeText("取消").setPositiveText("退出登录").setOnPositiveClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            LoginHelper.logout()
                            updateUserInfo()
                        }
                    }).show()
                    ViewClickResolver.reportViewClick(it)
                }
            }

            val layVersion: View = binding.layVersion
            layVersion.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - layVersion.lastClickTime > 800L || layVersion is Checkable) {
                    layVersion.lastClickTime = currentTimeMillis
                    // Three branches run in order: offline shows a toast; if no newer version is
                    // known, a fresh check runs; otherwise the cached update entry opens
                    // UpdateDialog. A null entry shows nothing, but the click is still reported.
                    if (!NetworkStatus.isNetworkConnected(layVersion.context)) {
                        ToastUtil2.show(ToastUtil2.ToastType.COMMON,
                            layVersion.context, "请检查网络设置", R.drawable.ic_toast)
                    } else if (!UpdateChecker.hasNewVersion()) {
                        UpdateChecker.checkUpdate(layVersion.context, true)
                    } else {
                        val item = UpdateChecker.loadPollingData()?.android_software_update
                        if (item != null) {
                            val context = layVersion.context
                            UpdateDialog.create(context, item) {
                                // update_type 2 keeps the dialog open during the download; any
                                // other value, such as 1, dismisses it first.
                                if(item.update_type != 2) {
                                    dismiss()
                                }
                                // Connectivity is checked again at the moment of the tap, because
                                // it may have dropped after the dialog opened.
                                if (!NetworkStatus.isNetworkConnected(context)) {
                                    ToastUtil2.show(ToastUtil2.ToastType.COMMON,
                                        context, "请检查网络设置", R.drawable.ic_toast)
                                    return@create
                                }
                                // The target file name comes from update2v: for example "2.1.0"
                                // gives "/2.1.0.apk".
                                UpdateDialog2.startDownload(context, item.url, "/${item.update2v}.apk", item.update_type).show()
                            }.show()
                        }
                    }
                    ViewClickResolver.reportViewClick(it)
                }
            }
        }
    }

    private fun initView() {
        // Passing this as the root attaches the inflated layout to this view and returns this, and
        // bind then locates its children.
        binding = ViewMineBinding.bind(View.inflate(context, R.layout.view_mine, this))
        // A default avatar is shown before any user data is applied.
        binding.ivUser.loadRes(R.mipmap.ic_user_not)
        initListener()

        // A versionName of "1.4.2" yields "V1.4.2". This label is replaced when a newer version is
        // known.
        var versionCode = "V" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
        if (UpdateChecker.hasNewVersion()) {
            // The !! operators throw if hasNewVersion is true while the polling data or its update
            // entry is null. A null update2v falls back to "1.0.0".
            val item = UpdateChecker.loadPollingData()!!.android_software_update!!
            versionCode = "发现新版本V${item.update2v ?: "1.0.0"}"
        }
        binding.tvVersion.text = versionCode
    }

    fun refreshUserInfo() {
        // Both the success and failure callbacks redraw, so the panel shows local state whatever
        // the outcome of the fetch.
        UserInfoLoader.fetchUserInfo({
            updateUserInfo()
        }, {
            updateUserInfo()
        })

    }

    fun updateUserInfo() {
        // A null user selects the logged-out rendering below.
        val item = LoginHelper.getCurrentUser()

        if (item != null) {
            binding.ivUser.loadRes(R.mipmap.ic_user_pre)
            binding.tvName.text = item.account
            // An id of 0 or less hides the id label. INVISIBLE keeps its layout space, so the rows
            // below do not shift.
            if (item.id <= 0) {
                binding.tvUserId.visibility = INVISIBLE
            } else {
                binding.tvUserId.visibility = VISIBLE
                binding.tvUserId.text = "用户id：" + item.id
            }
            // vipType 0 means no membership; any other value shows the expiry date and the VIP
            // icon.
            if (item.vipType == 0) {
                binding.tvVipTime.visibility = INVISIBLE
                binding.ivVip.setImageResource(R.mipmap.ic_mine_vip_not)
            } else {
                binding.tvVipTime.visibility = VISIBLE
                binding.tvVipTime.text =
                    "会员到期时间：" + DateTimeUtils.getStringFromLong(item.vipValidTime * 1000, "yyyy/MM/dd")
                binding.ivVip.setImageResource(R.mipmap.ic_mine_vip)
            }
        } else {
            binding.tvVipTime.visibility = INVISIBLE
            binding.ivVip.setImageResource(R.mipmap.ic_mine_vip_not)
            binding.ivUser.loadRes(R.mipmap.ic_user_not)
            binding.tvName.text = "点我登录"
            binding.tvUserId.visibility = INVISIBLE
        }
        // Visibility here follows LoginHelper.isLoggedIn rather than whether getCurrentUser
        // returned a user. GONE also removes the rows' layout space.
        binding.layAccount.visibility = if (LoginHelper.isLoggedIn()) VISIBLE else GONE
        binding.tvQuit.visibility = if (LoginHelper.isLoggedIn()) VISIBLE else GONE
    }
}
