/*
 * Camera screen at route "/photo/CameraActivity" that turns the formatData string from its intent
 * into a CertFormateBean. Only when that parse returns non-null does it size the camera mask and
 * attach the capture, album and back listeners. A captured photo goes to
 * "/photo/PicEditerActivity" with from 2 and its rate. An album pick, returned through
 * onActivityResult, goes to the same route with from 0. The back key first closes the help
 * overlay, and storage permission is routed through the permissions dispatcher callbacks.
 */
package com.velnofen.torvarel.photo.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ActivityCameraBinding
import com.velnofen.torvarel.photo.edit.Size
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.CertFormateBean
import com.velnofen.torvarel.util.StatusBarUtil
import app.photo.camera.permission.onPermissionResult
import lib.app.core.util.AlbumHelper
import lib.app.core.util.openAppSettings
import com.velnofen.torvarel.ui.dialog.DialogBuilder
import kotlin.jvm.JvmField
import me.jessyan.autosize.internal.CancelAdapt
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@Route(path = "/photo/CameraActivity")
@RuntimePermissions
class CameraActivity : BaseActivity(), CancelAdapt {

    /**
     * Assigned in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityCameraBinding

    /**
     * A plain field so the generated Autowired injector can assign it directly; it stays empty
     * when the intent has no "formatData" extra.
     */
    @JvmField
    @Autowired(name = "formatData")
    var formatData = ""

    /**
     * Stays null when formatData cannot be parsed, which leaves the camera view without mask or
     * listeners.
     */
    var certFormatBean: CertFormateBean? = null

    override fun isDarkStatusBar() = false

    /**
     * Returning true consumes the back event, so the first back press only hides the help overlay.
     */
    override fun onActivityBack(): Boolean {
        if (binding.cameraUI.isShowHelp) {
            binding.cameraUI.hideHelp()
            return true
        }
        return super.onActivityBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any request code is accepted, so every OK result carrying a content Uri is treated as an
        // album pick.
        if (resultCode == RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                //路由跳转编辑页
                val path = AlbumHelper.getRealPath(this, uri)
                ARouter.getInstance()
                    .build("/photo/PicEditerActivity")
                    .withString("picPath", path)
                    .withInt("from", 0)
                    .withString("formatData", formatData)
                    .navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The back bar is made 44 dp taller than the status bar and padded down by the status bar
        // height, so its content sits below the status bar.
        val statusHeight =StatusBarUtil.getStatusBarHeight(this)
        binding.back.apply {
            (layoutParams as RelativeLayout.LayoutParams).height = statusHeight+DensityUtil.dip2px(this@CameraActivity,44f)
            setPadding(0,statusHeight,0,0)
        }
        rootView.setBackgroundColor(Color.BLACK)
        // Everything in the let block, including the back click listener, is skipped when parsing
        // yields null.
        certFormatBean = CertFormat.parse(formatData)
        certFormatBean?.let { formatBean ->
            binding.cameraUI.bindLifecycle(this)
            // Size takes the print width and height followed by the pixel width and height from
            // the format.
            binding.cameraUI.setMaskSize(
                Size(
                    formatBean.printSize.width,formatBean.printSize.height,
                    formatBean.lPixelSize.width,formatBean.lPixelSize.height)
            )
            binding.cameraUI.setOpenrateListener(object : CameraUIView.CaptureListener {
                override fun onPhotoCaptured(picPath: String, rate: Float) {
                    //路由跳转编辑页
                    ARouter.getInstance().build("/photo/PicEditerActivity")
                        .withString("picPath", picPath)
                        .withString("formatData", formatData)
                        .withInt("from", 2)
                        .withFloat("rate",rate)
                        .navigation()
                }

                override fun onAlbumClick() {
                    //打开相册
                    AlbumHelper.openAlbum(this@CameraActivity)
                }
            })
            // Back clicks closer together than 800 ms are dropped by ClickDebounceListener.
            binding.back.setOnClickListener(ClickDebounceListener(binding.back,800,this))
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the generated handler, which calls permission or
        // showAskAgain.
        onPermissionResult(this, requestCode, grantResults)
    }

    /**
     * The dispatcher calls this only after WRITE_EXTERNAL_STORAGE is granted, so the runnable runs
     * only with storage access.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun permission(runnable: Runnable) {
        runnable.run()
    }

    /**
     * Called when the user has refused with "never ask again"; the only way forward is the system
     * app settings page.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showAskAgain() {
        DialogBuilder.create(this)
            .setTitle("提示")
            .setMessage(
                String.format(getString(R.string.permissions_askagain), "存储")
            )
            .setPositiveText("进入设置")
            .setPositiveClick {
                openAppSettings(it.context)
            }
            .show()
    }

    /**
     * Lets the camera view or other callers hide or show the back bar using a View visibility
     * constant.
     */
    fun updateBack(visibility:Int){
        binding.back.visibility = visibility
    }
}
