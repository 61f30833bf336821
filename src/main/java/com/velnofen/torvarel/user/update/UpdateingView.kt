/*
 * Shows a download progress panel and drives one download through DownloadHelper, reacting only to
 * callbacks whose task key matches the URL passed to startDownload. The caller sets
 * backgroundDownload and downloadComplete. On success or failure the view unregisters itself,
 * shows a toast and fires downloadComplete. On success it also stores the APK path.
 */
package com.velnofen.torvarel.user.update

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.account.api.DownloadHelper
import app.account.api.DownloadTaskCallback
import com.velnofen.torvarel.widget.toast.ToastUtil2
import app.activity.AppVersionInfo
import com.arialyy.aria.core.task.DownloadTask
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ViewUpdateIngBinding

class UpdateingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), DownloadTaskCallback {

    private lateinit var binding: ViewUpdateIngBinding

    var updateUrl: String = ""
    /**
     * A value of 2, the default, hides the background-download button in startDownload; any other
     * value shows it.
     */
    var update_type: Int = 2
    /**
     * ThrottledClickListener calls backgroundDownload; downloadComplete fires after both success
     * and failure.
     */
    var backgroundDownload: () -> Unit = {}
    var downloadComplete: () -> Unit = {}

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_update_ing, this).also {
            binding = ViewUpdateIngBinding.bind(it)
        }
        // Taps within 800 ms of the previous one are ignored
        binding.tvBackgroundDownload.setOnClickListener(ThrottledClickListener(binding.tvBackgroundDownload, 800L, this))
    }


    /**
     * updateUrl is set before registering, so the key filter in each handler is in place before
     * any callback can arrive.
     */
    fun startDownload(url: String, name: String, type: Int) {
        update_type = type
        binding.tvBackgroundDownload.visibility = if (update_type ==2)  GONE else View.VISIBLE
        updateUrl = url
        DownloadHelper.register(this)
        DownloadHelper.downloadFresh(context, this, updateUrl, name)
    }

    fun handleTaskComplete(task: DownloadTask?) {
        // TextUtils.equals treats a null task key as unequal to a non-null URL, so a null task is
        // ignored.
        if (TextUtils.equals(updateUrl, task?.key)) {
            DownloadHelper.unregister(this)
            ToastUtil2.showSuccess(context, "下载成功")
            downloadComplete.invoke()
            // The success toast and downloadComplete have already run here, so a RuntimeException
            // from setApkPath is swallowed without undoing them. A null filePath is stored as an
            // empty string.
            try {
                AppVersionInfo.setApkPath(task?.filePath ?: "")
            } catch (e: RuntimeException) {
            }
        }
    }

    fun handleTaskFail(task: DownloadTask?) {
        if (TextUtils.equals(updateUrl, task?.key)) {
            DownloadHelper.unregister(this)
            ToastUtil2.show(ToastUtil2.ToastType.COMMON, context, "下载失败请重试!", R.drawable.ic_toast)
            downloadComplete.invoke()
        }
    }

    fun handleTaskRunning(task: DownloadTask?) {
        if (TextUtils.equals(updateUrl, task?.key)) {
            // A null percent shows as 0. A percent of 42 sets the bar to 42 and the title text
            // ends in "42%".
            val p = task?.percent ?: 0
            binding.progress.progress = p
            binding.tvTitle.text = StringBuilder("下载中：").append(p).append("%").toString()
        }
    }

    /**
     * Each DownloadTaskCallback override delegates to the matching public handler, so those
     * handlers can also be called directly.
     */
    override fun onTaskComplete(task: DownloadTask?) {
        handleTaskComplete(task)
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
        handleTaskFail(task)
    }

    override fun onTaskRunning(task: DownloadTask?) {
        handleTaskRunning(task)
    }
}
