/*
 * Builds the camera screen's overlay. It sets up a top bar that sits below the status bar, the
 * capture, album, lens-switch and help buttons, and the help panel. A capture tap first goes
 * through the permission request. It then runs the three-step countdown if the delay toggle is on,
 * and finally calls the camera view's takePicture, whose callbacks post to this view's thread and
 * pass the saved path and mask rate to the listener. isTakePictureing is shared by these steps, so
 * that a second capture cannot start while one is in progress. The lens facing and whether help
 * has been shown are kept in KvStore.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import app.sdk.ClickTimeUtils
import app.photo.camera.permission.requestPermission
import app.sdk.KvStore
import app.sdk.setClickTime
import com.renrolin.dataminer.LoadingDialog
import com.renrolin.util.ContextUtil
import com.renrolin.util.DensityUtil
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewCameraUiBinding
import com.velnofen.torvarel.photo.edit.Size
import com.velnofen.torvarel.util.StatusBarUtil
import report.core.view.ViewClickResolver

class CameraUIView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    // Bound once in init to the layout inflated into this view; every child reference below goes
    // through it.
    private var binding: ViewCameraUiBinding
    // KvStore flag written true when help is first opened automatically in onFinishInflate, so
    // later inflations show the top tip instead.
    val CAMERA_HELP_KEY = "camera_help_key"
    // KvStore key holding the lens facing saved on each switch and read back, defaulting to 1, in
    // onAttachedToWindow.
    val CAMERA_FACING_KEY = "camera_facing_key"

    var statusBarHeight = 0

    var listener: CaptureListener? = null
    // Set when a capture begins and cleared by onError, or 500 ms after onImageSaved; taps in
    // between are dropped.
    var isTakePictureing: Boolean = false
    var isShowHelp: Boolean = false

    init {
        binding = ViewCameraUiBinding.bind(
            inflate(context, R.layout.view_camera_ui, this)
        )

        // Falls back to 24 dp when the reported status bar height is zero or less.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        if (statusBarHeight <= 0) {
            statusBarHeight = DensityUtil.dip2px(context, 24f)
        }
        // The top bar grows by the status bar height and pads its content down by the same amount;
        // for example a 72 px status bar plus 44 dp at 3x density (132 px) gives a 204 px bar.
        var layoutParams = (binding.topBar.layoutParams as LayoutParams)
        layoutParams.height = DensityUtil.dip2px(context, 44f) + statusBarHeight
        binding.topBar
            .setPadding(0, statusBarHeight, 0, 0)

        // Clicks within 800 ms of the previous one are ignored
        binding.takePicture.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the time gate; the accepted time is stored before acting, so
            // the next tap is measured from it.
            if (ClickTimeUtils.elapsedSinceClick(it, currentTimeMillis) > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)

                //调用拍照
                val actvity = ContextUtil.getActivity(context)
                // A capture only proceeds when the host is CameraActivity; otherwise the tap is
                // only reported.
                if (actvity is CameraActivity) {
                    requestPermission(actvity) {
                        // Checked inside the permission callback, so a grant arriving while a
                        // capture or countdown is running does nothing.
                        if (isTakePictureing) return@requestPermission
                        isTakePictureing = true

                        // Dismisses any toast the delay toggle left, then either runs the
                        // countdown (about 3.5 s) before shooting or shoots at once.
                        binding.cameraDelay.hidenDelayTip()
                        if (binding.cameraDelay.open) {
                            binding.ivCountDonw.startCountDown {
                                takePicture()
                            }
                        } else takePicture()

                    }
                }

                ViewClickResolver.reportViewClick(it)
            }
        }

        binding.album.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceClick(it, currentTimeMillis) > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)
                listener?.onAlbumClick()
                ViewClickResolver.reportViewClick(it)
            }
        }

        binding.switchCamera.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceClick(it, currentTimeMillis) > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)
                binding.camerax.toggleLensFacing()
                binding.cameraFlash.onCameraSwitch()
                // Saved after the toggle and the flash update, so the next attach restores the
                // lens chosen last.
                KvStore.putValue(CAMERA_FACING_KEY, binding.camerax.lensFacing)
                ViewClickResolver.reportViewClick(it)
            }
        }

        binding.cameraHelp.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceClick(it, currentTimeMillis) > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)
                showHelp()
                ViewClickResolver.reportViewClick(it)
            }
        }

        // The panel's own close action goes through hideHelp so the flag, back control and top tip
        // stay in step.
        binding.help.close = {
            hideHelp()
        }
    }

    fun bindLifecycle(lifecycle: LifecycleOwner) {
        binding.help.bindLifeCycler(lifecycle)
    }

    // Reverses showHelp and also shows the top tip, which otherwise appears only from
    // onFinishInflate once help has been seen.
    fun hideHelp() {
        isShowHelp = false
        binding.help.toggle(binding.cameraHelp, false)
        val actvity = ContextUtil.getActivity(context)
        if (actvity is CameraActivity) {
            actvity.updateBack(View.VISIBLE)
        }

        binding.toptip.show()
    }

    // Hides the activity's back control while the panel is open; hideHelp restores it.
    fun showHelp() {
        isShowHelp = true
        binding.help.toggle(binding.cameraHelp, true)
        val actvity = ContextUtil.getActivity(context)
        if (actvity is CameraActivity) {
            actvity.updateBack(View.INVISIBLE)
        }
    }

    fun setMaskSize(mskSize: Size) {
        binding.mask.updateCertSize(mskSize)
    }

    // Shows the loading dialog and passes both callbacks to the camera view; onImageSaved and
    // onError each hide the dialog again.
    fun takePicture() {
        LoadingDialog.show(context, "拍摄中...")
        binding.camerax.takePicture(::onImageSaved, ::onError)
    }

    // Work is posted to this view's thread before it touches the dialog and the listener; the flag
    // stays set for 500 ms after the listener runs, so an immediate extra tap is still ignored.
    fun onImageSaved(path: String) {
        post {
            LoadingDialog.hide()
            listener?.onPhotoCaptured(
                path,
                binding.mask.rate
            )
            postDelayed({ isTakePictureing = false }, 500)
        }
    }

    // Unlike success, the flag is cleared at once so the user can retry straight after the error
    // toast.
    fun onError() {
        post {
            isTakePictureing = false
            LoadingDialog.hide()
            ToastUtil.safeToast(context, "拍摄异常，请重新拍摄")
        }
    }

    // Starts the camera, restores the saved lens facing (1 when nothing was stored), then binds
    // the flash control to the same camera view.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.camerax.startCamera()
        binding.camerax.lensFacing = KvStore.getInt(
            CAMERA_FACING_KEY,
            1
        )
        binding.cameraFlash.bindCamera(binding.camerax)
    }

    // On the first inflation, the help key is written at once and help opens 1 s later; after
    // that, only the top tip is shown.
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (!KvStore.getBoolean(CAMERA_HELP_KEY)) {
            KvStore.putValue(CAMERA_HELP_KEY, true)
            binding.cameraHelp.postDelayed({ showHelp() }, 1000)
        } else
            binding.toptip.show()
    }

    fun setOpenrateListener(l: CaptureListener) {
        listener = l
    }

    // Implemented by the host to receive the saved image path with the mask's rate, and album
    // taps.
    interface CaptureListener {
        fun onPhotoCaptured(path: String, rate: Float)
        fun onAlbumClick()
    }
}
