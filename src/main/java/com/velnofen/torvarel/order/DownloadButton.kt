/*
 * Shows a download button whose label turns into a percentage bar while one bound URL downloads,
 * and then resets itself. The label, colours and sizes come from resource defaults, which XML
 * attributes can override. A caller first calls bind() to set the URL that the progress callbacks
 * watch, and then startDownload(), which checks the network and storage permissions and may first
 * ask for them through a BaseActivity. The annotated task methods respond only to events whose
 * task key equals that bound URL. They move the view from idle to progress and back to idle on
 * failure, cancel or completion.
 */
package com.velnofen.torvarel.order

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.account.api.DownloadHelper
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.velnofen.torvarel.widget.toast.ToastUtil2.ToastType
import com.arialyy.annotations.Download
import com.arialyy.aria.core.task.DownloadTask
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.ImageUtil
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.order.databinding.ViewOrderDownloadBinding
import permissions.dispatcher.PermissionUtils
import java.io.File

class DownloadButton : ConstraintLayout {

    private lateinit var binding : ViewOrderDownloadBinding

    /**
     * Compared against each callback's task key. While it is empty, no real task matches, so the
     * view ignores all progress.
     */
    private var updateUrl = ""

    private var button_bg = R.drawable.common_btn_bg
    /**
     * These defaults come from resources at construction time, and the constructor may replace
     * them with XML attributes.
     */
    private var button_textcolor = ContextCompat.getColor(context, R.color.textColor_white)
    private var progress_textcolor = ContextCompat.getColor(context, R.color.textColor_white)
    private var progress_bgcolor = ContextCompat.getColor(context, R.color.progress_color)
    private var progress_color = ContextCompat.getColor(context, R.color.themeColor)
    private var button_textsize = 16f
    private var dl_button_text = ""
    private var dl_progress_radius =  context.resources.getDimension(R.dimen.corner_radius_big)

    /**
     * Controls the network, failure and success toasts only. The storage-permission toasts are
     * shown whatever its value.
     */
    var showToast : Boolean = false

    /**
     * Gets the finished file's path, or an empty string when the task or its path is null.
     */
    var onComplete : (filePath: String) -> Unit = { filePath -> }


    constructor(context : Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as parent attaches the layout to the view, and the binding is then
        // built from the inflated root.
        binding =  ViewOrderDownloadBinding.bind(ViewGroup.inflate(context, R.layout.view_order_download, this))

        attrs?.let {
            val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DownloadView)
            button_bg = typedArray.getResourceId(R.styleable.DownloadView_dl_button_bg, button_bg)
            button_textcolor = typedArray.getColor(R.styleable.DownloadView_dl_button_textcolor, button_textcolor)
            progress_bgcolor = typedArray.getColor(R.styleable.DownloadView_dl_progress_bgcolor, progress_bgcolor)
            progress_textcolor = typedArray.getColor(R.styleable.DownloadView_dl_progress_textcolor, progress_textcolor)
            dl_progress_radius= typedArray.getDimension(R.styleable.DownloadView_dl_progress_radius, dl_progress_radius)
            progress_color = typedArray.getColor(R.styleable.DownloadView_dl_progress_color, progress_color)
            // Read as a plain float rather than a dimension, then applied in dip units below, so
            // 16 means 16dip.
            button_textsize = typedArray.getFloat(R.styleable.DownloadView_dl_button_textsize, button_textsize)
            // A missing attribute gives an empty label instead of null.
            dl_button_text = typedArray.getString(R.styleable.DownloadView_dl_button_text)?:""
            typedArray.recycle()
        }

        binding.tvDownload.text = dl_button_text
        binding.layDownload.setBackgroundResource(button_bg)
        binding.tvDownload.setTextColor(button_textcolor)
        binding.tvDownload.setTextSize(TypedValue.COMPLEX_UNIT_DIP, button_textsize)

        binding.vProgress.setBackgroundDrawableColor(progress_bgcolor)
        binding.vProgress.setProgressDrawableColor(progress_color)
        // The progress bar gets the same corner radius as the configured dl_progress_radius, so
        // its ends stay rounded.
        binding.vProgress.setRadiusRestricted(true)
        binding.vProgress.setCornerRadius(dl_progress_radius)
    }

    fun buttonText(text: String) {
        dl_button_text = text
        binding.tvDownload.text = dl_button_text
    }

    fun buttonTextColor( @ColorInt textColor : Int) {
        button_textcolor = textColor
        binding.tvDownload.setTextColor(button_textcolor)
    }

    fun exportIconVisibility(visibility : Int){
        binding.ivPhotoExport.visibility = visibility
    }

    /**
     * Registration is paired with the unregister call in onDetachedFromWindow, so the view is
     * registered only while it is attached.
     */
    override fun onAttachedToWindow() {
        DownloadHelper.register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        DownloadHelper.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Puts the view back in its idle state: enabled, with the original background, text colour and
     * label, and no progress bar. Used by bind, by the fail and cancel callbacks, and one second
     * after completion.
     */
    fun resetDownLoadBt() {
        isEnabled = true
        binding.layDownload.setBackgroundResource(button_bg)
        binding.tvDownload.setTextColor(button_textcolor)
        binding.tvDownload.text = dl_button_text
        binding.vProgress.visibility = View.GONE
    }

    /**
     * Sets the URL the callbacks will match. A download started for any other URL runs without
     * updating this view.
     */
    fun bind(url : String) {
        updateUrl = url
        resetDownLoadBt()
    }

    private val PERMISSION_GOMAIN = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    companion object {
        // The same code is used both to key the result listener and to make the permission
        // request, so the result reaches that listener.
        const val REQUEST_GOMAIN = 0
    }

    /**
     * With no network or an empty URL, nothing starts and only the optional toast appears. With
     * both storage permissions granted, the download starts at once. Otherwise it waits for the
     * user's permission answer.
     */
    fun startDownload(url: String, name: String) {
        if (NetworkStatus.isNetworkConnected(context) && !TextUtils.isEmpty(
                url
            )) {
            if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GOMAIN)) {
                // Disables the view until resetDownLoadBt runs again.
                isEnabled = false
                DownloadHelper.download(this, url, name)
            } else {
                // Only a BaseActivity can route permission results to a listener. Any other
                // context just gets the permission toast.
                if (context is BaseActivity) {
                    (context as BaseActivity).addOnRequestPermissionsResultListener(
                        REQUEST_GOMAIN,
                        object : ActivityCompat.OnRequestPermissionsResultCallback {
                            override fun onRequestPermissionsResult(
                                requestCode: Int,
                                permissions: Array<out String>,
                                grantResults: IntArray
                            ) {
                                if (REQUEST_GOMAIN == requestCode) {
                                    // Starts the download only if every requested permission was
                                    // granted. Otherwise it shows the permission toast.
                                    if (PermissionUtils.verifyPermissions(*grantResults)) {
                                        isEnabled = false
                                        DownloadHelper.download(
                                            this,
                                            url,
                                            name
                                        )
                                    } else {
                                        ToastUtil2.show(
                                            ToastType.COMMON,
                                            context,
                                            "请开启储存权限",
                                            R.drawable.ic_toast
                                        )
                                    }
                                }
                            }
                        })
                    // The listener is added before the request so the result has somewhere to go
                    // when it comes back.
                    ActivityCompat.requestPermissions(
                        context as BaseActivity,
                        PERMISSION_GOMAIN, REQUEST_GOMAIN
                    )
                } else {
                    ToastUtil2.show(
                        ToastType.COMMON,
                        context,
                        "请开启储存权限",
                        R.drawable.ic_toast
                    )
                }

            }
        } else {
            if(showToast) {
                ToastUtil2.show(
                    ToastType.FORCE,
                    DataX.getApplicationContext(),
                    "下载失败,网络未连接",
                    R.drawable.ic_toast3
                )
            }
        }
    }

    @Download.onTaskStart
    fun taskStart(task: DownloadTask?){
        // TextUtils.equals handles null, so a null task gives a null key and never matches the
        // bound URL.
        if(TextUtils.equals(updateUrl,task?.key)){
            // Animates the switch from the idle button to the progress bar.
            TransitionManager.beginDelayedTransition(this)
            binding.vProgress.visibility = View.VISIBLE
            // Removes both backgrounds so the progress bar behind the text can be seen.
            binding.layDownload.setBackgroundResource(0)
            binding.tvDownload.background = null
            binding.tvDownload.text = "0%"
            binding.tvDownload.setTextColor(progress_textcolor)
            binding.vProgress.setProgressPercentage(0.0, false)
        }
    }

    @Download.onTaskRunning
    fun taskRunning(task: DownloadTask?){
        if(TextUtils.equals(updateUrl,task?.key)){
            // A null task or percent counts as 0. For example, percent 42 shows "42%" and sets the
            // bar to 42.0.
            binding.tvDownload.text = "${task?.percent?:0}%"
            binding.vProgress.setProgressPercentage((task?.percent?:0).toDouble())
        }
    }

    @Download.onTaskFail
    fun taskFail(task: DownloadTask?){
        // Failure and cancellation are handled the same way: reset to idle and show the same
        // optional failure toast.
        if(TextUtils.equals(updateUrl,task?.key)){
            resetDownLoadBt()
            if(showToast) {
                ToastUtil2.show(
                    ToastType.FORCE,
                    DataX.getApplicationContext(),
                    "下载失败",
                    R.drawable.ic_toast3
                )
            }
        }
    }

    @Download.onTaskCancel
    fun taskCancel(task:  DownloadTask?){
        if(TextUtils.equals(updateUrl,task?.key)){
            resetDownLoadBt()
            if(showToast) {
                ToastUtil2.show(
                    ToastType.FORCE,
                    DataX.getApplicationContext(),
                    "下载失败",
                    R.drawable.ic_toast3
                )
            }
        }
    }

    @Download.onTaskComplete
    fun taskComplete(task:  DownloadTask?){
        if(TextUtils.equals(updateUrl,task?.key)){
            // Shows a full bar first, then resets to idle after 1000 ms so the user sees the
            // finished state briefly.
            binding.tvDownload.text = "100%"
            binding.vProgress.setProgressPercentage(100.0)
            TaskUtil.postOnUiThreadDelayed({ resetDownLoadBt() }, 1000)

            // Scans the downloaded file so the system picks it up. A missing path gives File("").
            ImageUtil.scanPhoto(context , File( task?.filePath?:""))
            onComplete(task?.filePath?:"")

            if(showToast){
                ToastUtil2.show(ToastType.FORCE, DataX.getApplicationContext(), "下载成功", R.drawable.ic_toast2)
            }

        }
    }
}
