/*
 * Shows the guide screen for one certificate photo format: the route extra formatData is parsed in
 * onCreate into certFormatBean, which drives the title, the size labels and the background colors.
 * The two buttons ask for runtime permissions, and a grant lands in openCamera or openSystemAlbum.
 * The album path may first show a watermark warning, which stays hidden for 30 days once its box
 * is ticked, with the time kept in KvStore. The chosen picture returns in onActivityResult and
 * goes to the editor, together with the same formatData.
 */
package com.velnofen.torvarel.photo.guide

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.util.DateTimeUtils
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ActivityPhotoGuideBinding
import com.velnofen.torvarel.ui.CommonCheckBox
import com.velnofen.torvarel.ui.TitleTextView
import com.velnofen.torvarel.user.format.CColor
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.CertFormateBean

import app.sdk.KvStore
import app.photo.permission.onRequestPermissionsResult
import app.photo.permission.requestAlbumPermission
import app.photo.permission.requestCameraPermission
import com.velnofen.torvarel.ui.dialog.DialogBuilder
import lib.app.core.util.AlbumHelper
import lib.app.core.util.openAppSettings

import kotlin.jvm.JvmField

import me.jessyan.autosize.internal.CancelAdapt

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
@Route(path = "/photo/PhotoGuideActivity")
class PhotoGuideActivity : TitleBarActivity(), CancelAdapt {
    private lateinit var binding: ActivityPhotoGuideBinding

    /**
     * Filled from the "formatData" extra, and empty if it is absent; onCreate parses it once, and
     * it is forwarded unchanged to the camera and editor routes.
     */
    @JvmField
    @Autowired(name = "formatData")
    var formatData: String = ""

    /**
     * Null until onCreate parses formatData; initView and initTitle rely on onCreate returning
     * early when parsing gives null.
     */
    var certFormatBean: CertFormateBean? = null

    /**
     * KvStore key for the time in milliseconds when the tip was dismissed with its box ticked; a
     * read with no stored value gives 0.
     */
    val CAMERA_TAKE_PICTURE_TIP_KEY = "camera_take_picture_tip_key"

    private fun createDisplayAllBasicColors(): MutableList<CColor> {
        val colors = mutableListOf<CColor>()
        colors.add(CColor("", "#E82624", "#E82624"))
        colors.add(CColor("", "#2E8AE6", "#2E8AE6"))
        colors.add(CColor("", "#FFFFFF", "#FFFFFF"))
        colors.add(CColor("", "#2E7DE6", "#C0DDFF"))
        colors.add(CColor("", "#B52423", "#B52423"))
        colors.add(CColor("", "#1050AB", "#1050AB"))
        return colors
    }

    /**
     * Returns a new list on each call; it is the six basic entries plus one more at the end.
     */
    private fun createDisplayAllColors(): MutableList<CColor> {
        val colors = mutableListOf<CColor>()
        colors.add(CColor("", "#E82624", "#E82624"))
        colors.add(CColor("", "#2E8AE6", "#2E8AE6"))
        colors.add(CColor("", "#FFFFFF", "#FFFFFF"))
        colors.add(CColor("", "#2E7DE6", "#C0DDFF"))
        colors.add(CColor("", "#B52423", "#B52423"))
        colors.add(CColor("", "#1050AB", "#1050AB"))
        colors.add(CColor("", "#D9D9D9", "#D9D9D9"))
        return colors
    }

    private fun initView() {
        initTitle()
        showTitleBarDivider(false) //不要分割线

        val colors = arrayListOf<CColor>()

        // Any candy color, or else any senior color, gives the seven-entry list; otherwise exactly
        // six base colors are swapped for the fixed six, and any other count is shown as given, so
        // four base colors with empty candy and senior lists show those four.
        if (certFormatBean!!.candyColorList.isNotEmpty()) {
            colors.addAll(createDisplayAllColors()) //多了灰色
        } else if (certFormatBean!!.seniorColorList.isNotEmpty()) {
            colors.addAll(createDisplayAllColors())
        } else {
            if (certFormatBean!!.baseColorList.size == 6) {
                colors.addAll(createDisplayAllBasicColors())
            } else {
                colors.addAll(certFormatBean!!.baseColorList)
            }
        }

        // Sizes are formatted as whole numbers, so width 295 and height 413 give "295x413px".
        binding.tvPiexlValue.text =
            "%dx%dpx".format(certFormatBean!!.lPixelSize.width, certFormatBean!!.lPixelSize.height)
        binding.tvPrintValue.text = "%dx%dmm".format(
            certFormatBean!!.printSize.width, certFormatBean!!.printSize.height
        )

        binding.listBackground.setColorList(colors)

        //从相册上传证件照
        binding.ivFromAlbum.setOnClickListener {
            this@PhotoGuideActivity.requestAlbumPermission()
        }

        //照相
        binding.ivTakePicture.setOnClickListener {
            this@PhotoGuideActivity.requestCameraPermission()
        }
    }

    /**
     * Builds a single-line marquee title in the center of the bar, at most the screen width minus
     * 160dp in pixels wide; it is selected after setCustomTitle so the marquee scrolls.
     */
    fun initTitle() {
        val tv: TitleTextView = TitleTextView(this)
        val paramsTitle =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        paramsTitle.addRule(RelativeLayout.CENTER_IN_PARENT)
        tv.layoutParams = paramsTitle
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        tv.setTextColor(resources.getColor(R.color.textColor_1))
        tv.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv.setMaxLines(1)
        tv.setMarqueeRepeatLimit(-1)
        tv.setFocusableInTouchMode(true)
        tv.setSingleLine()
        tv.maxWidth = resources.displayMetrics.widthPixels - DensityUtil.dip2px(
            this@PhotoGuideActivity,
            160F
        )
        setCustomTitle(tv)
        tv.setSelected(true)
        tv.setSubTitleSize(DensityUtil.dip2px(this@PhotoGuideActivity, 14F))
        tv.setText(certFormatBean!!.name)
    }

    /**
     * Checks no request code: any RESULT_OK carrying a Uri resolves a file path and opens the
     * editor with from = 0; a cancel or missing data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            var uri: Uri? = data?.data
            if (uri != null) {
                val path: String = AlbumHelper.getRealPath(this@PhotoGuideActivity, uri)
                ARouter.getInstance().build("/photo/PicEditerActivity")
                    .withString("picPath", path).withString("formatData", formatData)
                    .withInt("from", 0).navigation()
            }
        }
    }


    /**
     * The layout is set before parsing, so an unparsable format still shows the screen, but
     * initView is skipped and the buttons get no listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        certFormatBean = CertFormat.parse(formatData)
        if (certFormatBean == null) {
            return
        }

        initView()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // NOTE: delegate the permission handling to generated function
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the result on to the annotated methods below, which run on grant or on
        // never-ask-again.
        this@PhotoGuideActivity.onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    /**
     * Runs once camera and both storage permissions are granted.
     */
    fun openCamera() {
        tuCameraActivity()
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Runs once both storage permissions are granted; the album opens only after the watermark tip
     * check.
     */
    fun openSystemAlbum() {
        showOpenAlbumTip()
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * On a permanent denial of the camera set, the user is sent to the app settings to grant it by
     * hand.
     */
    fun openSystemPermissionC() {
        openAppSettings(this@PhotoGuideActivity)
    }

    @OnNeverAskAgain(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    fun openSystemPermissionWR() {
        openAppSettings(this@PhotoGuideActivity)
    }

    /**
     * Skips the dialog when the stored day is 30 or fewer days back; a stored 0, or a time 40 days
     * back, shows the dialog again, and its only button opens the album.
     */
    fun showOpenAlbumTip() {
        var preMS = KvStore.getLong(CAMERA_TAKE_PICTURE_TIP_KEY, 0L)
        if (preMS > 0) {
            // Only the date is kept, so the count goes by calendar days, not hours.
            var currentDate = DateTimeUtils.getStringFromLong(preMS, "yyyy-MM-dd")
            var preDays = DateTimeUtils.countDays(currentDate, "yyyy-MM-dd")

            if (preDays <= 30) { //不显示
                AlbumHelper.openAlbum(this@PhotoGuideActivity)
                return
            }
        }

        val vContent =
            LayoutInflater.from(this@PhotoGuideActivity).inflate(R.layout.dialog_alert_ok_cancel_content, null);
        val vCheckbox = vContent.findViewById<CommonCheckBox>(R.id.v_checkbox);
        vContent.findViewById<TextView>(R.id.tv_content).apply {
            text = "近期不再提示"
        }
        DialogBuilder.create(this@PhotoGuideActivity)
            .setTitle("请勿上传带水印的照片")
            .setContentView(vContent)
            .hideNegativeButton()

            .setPositiveText("好的").setPositiveClickListener {
                // Stores the time only when the box is ticked, which starts the 30 days again; an
                // unticked box keeps any earlier value.
                if (vCheckbox.isSelected) {
                    KvStore.putValue(
                        CAMERA_TAKE_PICTURE_TIP_KEY, System.currentTimeMillis()
                    ) //用户选择，一个月内不显示
                }
                AlbumHelper.openAlbum(this@PhotoGuideActivity)
            }.setPositiveTextColor(
                ContextCompat.getColor(this@PhotoGuideActivity, R.color.textColor_theme)
            ).show();
    }

    /**
     * Passes formatData so the camera screen uses the same format.
     */
    fun tuCameraActivity() {
        ARouter.getInstance().build("/photo/CameraActivity").withString("formatData", formatData)
            .navigation()
    }
}
