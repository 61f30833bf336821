/*
 * Checks for app updates through a polling-config request, caches the returned PollingData in
 * memory and in KvStore, and decides whether and when to show the update dialog. checkUpdate
 * rewrites the request query before sending it. UpdateCheckObserver stores the result and
 * schedules showUpdateDialog on the UI thread, and the dialog starts the APK download on confirm.
 * hasNewVersion, loadPollingData and isEntranceEnabled all read the shared cachedPollingData.
 */
package app.account.api

import android.content.Context
import android.text.TextUtils
import app.activity.ActivityStack
import app.activity.AppVersionInfo
import app.sdk.KvStore
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.ui.update.UpdateDialog2
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.DateTimeUtils
import com.renrolin.util.ListUtil
import com.renrolin.util.NumberUtil
import com.renrolin.util.TaskUtil
import com.google.gson.JsonParser
import com.velnofen.torvarel.sdk.network.ReCodeUtils
import com.velnofen.torvarel.user.PollingData
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.update.UpdateData
import com.velnofen.torvarel.user.update.UpdateDialog
import java.io.File
import java.util.Date

object UpdateChecker {
    const val POLLING_KEY = "KEY_POLLING"
    const val UPDATE_TIME_KEY = POLLING_KEY + "_UPDATE_TIME"
    const val FIRST_START_KEY = POLLING_KEY + "_FIRSTSTART"
    private var cachedPollingData: PollingData? = null

    fun hasNewVersion(): Boolean {
        val pollingData = cachedPollingData ?: return false
        val updateData = pollingData.android_software_update ?: return false
        if (TextUtils.isEmpty(updateData.update2v)) return false
        return compareVersion(updateData.update2v, AppVersionInfo.getVersionName()) > 0
    }

    /**
     * Compares the dot-separated parts as numbers and pads the shorter version with 0. For
     * example, "1.10" against "1.9" gives 1 because 10 > 9, and "1.2" against "1.2.0" gives 0.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = if (i < pa.size) NumberUtil.parseInt(pa[i]) else 0
            val y = if (i < pb.size) NumberUtil.parseInt(pb[i]) else 0
            if (x != y) return if (x > y) 1 else -1
        }
        return 0
    }

    class UpdateCheckObserver(
        private val isManual: Boolean,
        private val context: Context
    ) : DataMiner.DataMinerObserver {
        /**
         * A failed request is reported to the user only on a manual check, and then as if no
         * update existed.
         */
        override fun onDataError(dataMiner: DataMiner, dataMinerError: DataMiner.DataMinerError): Boolean {
            if (isManual) ToastUtil2.show(ToastUtil2.ToastType.COMMON, context, "已经是最新版本啦")
            return true
        }

        override fun onDataSuccess(dataMiner: DataMiner) {
            val pollingData = dataMiner.data as PollingData?
            val newData = pollingData ?: return
            // The data is stored before hasNewVersion runs, because hasNewVersion reads only the
            // cached field.
            cachedPollingData = newData
            KvStore.putValue(POLLING_KEY, cachedPollingData)
            if (hasNewVersion()) {
                val update = cachedPollingData!!.android_software_update!!
                when (update.update_type) {
                    // Type 2 skips the first-start and once-a-day limits below and is shown on
                    // every successful check.
                    2 -> postShowUpdate(update)
                    else -> {
                        // On a fresh install, the first success only clears the flag and shows
                        // nothing, even for a manual check.
                        if (KvStore.getBoolean(FIRST_START_KEY, true)) {
                            KvStore.putValue(FIRST_START_KEY, false)
                            return
                        }
                        val updateTime = KvStore.getLong(UPDATE_TIME_KEY)
                        // Otherwise the dialog appears at most once per calendar day. A last-shown
                        // time from yesterday passes, while one from earlier today blocks unless
                        // the check is manual.
                        if (!DateTimeUtils.isToday(Date(updateTime)) || isManual) {
                            KvStore.putValue(UPDATE_TIME_KEY, System.currentTimeMillis())
                            postShowUpdate(update)
                        }
                    }
                }
            } else {
                if (isManual) ToastUtil2.show(ToastUtil2.ToastType.COMMON, context, "已经是最新版本啦")
            }
        }
    }

    fun checkUpdate(context: Context, isManual: Boolean = false) {
        val miner = DataX.getMinerService(UserApi::class.java).getPollingConfig(UpdateCheckObserver(isManual, context))
        val queryMap = miner.queryMap
        // The request parameters are replaced by a single entry holding the re-encoded pub field
        // of the decoded data parameter. A null queryMap leaves the request unchanged.
        queryMap?.let { m ->
            // 用 pub 字段重新编码请求参数
            val pubData = JsonParser.parseString(ReCodeUtils.httpResponseDecode(m["data"].toString())).asJsonObject.get("pub").toString()
            val encode = ReCodeUtils.encode(ReCodeUtils.decode(pubData), 0)
            m.clear()
            m["rOSwHu"] = encode
        }
        miner.work()
    }

    // 发送消息提示更新
    private fun postShowUpdate(updateData: UpdateData?) {
        val data = updateData ?: return
        // Moves to the UI thread, where the dialog is shown.
        TaskUtil.postOnUiThread { showUpdateDialog(data) }
    }

    fun showUpdateDialog(updateData: UpdateData) {
        // If there is no activity on the stack, nothing is shown.
        val currentActivity = ActivityStack.getTopActivity()
        currentActivity?.let {
            val updateDialog = UpdateDialog.create(it, updateData) {
                // For types other than 2 the dialog closes on confirm, while for type 2 it stays
                // open.
                if (updateData.update_type != 2) dismiss()
                if (!NetworkStatus.isNetworkConnected(it)) {
                    ToastUtil2.showWithIcon(ToastUtil2.ToastType.COMMON, it, "请检查网络设置", R.drawable.ic_toast)
                    return@create
                }
                // The file name of update2v names the APK, so version "2.3.1" downloads to
                // "/2.3.1.apk".
                val versionName = File(updateData.update2v).name
                UpdateDialog2.startDownload(it, updateData.url, "/${versionName}.apk", updateData.update_type).show()
            }
            updateDialog.show()
        }
    }

    fun loadPollingData(): PollingData? {
        // Falls back to the persisted copy once and keeps it in the cache.
        if (null == cachedPollingData) cachedPollingData = KvStore.getObject(POLLING_KEY, PollingData::class.java)
        return cachedPollingData
    }

    fun isEntranceEnabled(): Boolean {
        val pollingData = cachedPollingData ?: KvStore.getObject(POLLING_KEY, PollingData::class.java)
        // With no data at all the entrance is enabled, and an empty switch list disables it.
        // Otherwise only a show_entrance of "2" in the first entry disables it.
        val switchDataList = pollingData?.swtich_all ?: return true
        if (ListUtil.isEmpty(switchDataList)) return false
        return !TextUtils.equals(switchDataList[0].show_entrance, "2")
    }
}
