/*
 * Export screen: it parses the routed format data, previews the picture in a PicExportView and
 * offers two routes to order creation. Both buttons re-parse formatData, set picPath as the image
 * URL and pass the result on as JSON. The title bar's home icon returns to the main screen.
 */
package com.velnofen.torvarel.photo.export

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.R
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import com.velnofen.torvarel.photo.databinding.ActivityPhotoExportBinding
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.CertFormateBean
import com.velnofen.torvarel.user.format.FormatData
import app.account.api.UpdateChecker
import app.user.login.LoginHelper
import com.velnofen.torvarel.ui.dialog.DialogBuilder as MessageDialog
import app.sdk.getClickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import kotlin.jvm.JvmField

@Route(path = "/photo/PhotoExportActivity")
class PhotoExportActivity : TitleBarActivity() {

    /**
     * Filled by ARouter from the extra of the same name; it stays empty if no such extra is given.
     */
    @JvmField
    @Autowired(name = "picPath")
    var picPath: String = ""

    @JvmField
    @Autowired(name = "formatData")
    var formatData: String = ""

    private lateinit var binding: ActivityPhotoExportBinding
    var certFormatBean: CertFormateBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "导出"
        // If parsing gives null, onCreate returns before initView, leaving the preview empty and
        // both buttons without listeners.
        certFormatBean = CertFormat.parse(formatData)
        if (certFormatBean == null) {
            return
        }
        initView()
    }

    override fun onCreateMenu(menu: TitleBarMenu?) {
        val ivHome = ImageView(this)
        // The icon is a square at the title bar height, and CENTER_INSIDE keeps the image within
        // it.
        val size = resources.getDimension(com.velnofen.torvarel.photo.R.dimen.title_bar_height).toInt()
        ivHome.layoutParams = ViewGroup.LayoutParams(size, size)
        ivHome.setImageResource(com.velnofen.torvarel.photo.R.mipmap.icon_back_home)
        ivHome.scaleType = ImageView.ScaleType.CENTER_INSIDE
        menu?.add(ivHome)
    }

    override fun onMenuSelected(item: TitleBarMenuItem?) {
        // Only one item is added, so any selection opens MainActivity on tab 0.
        val router = ARouter.getInstance()
        router
            .build("/app/MainActivity")
            .withInt("tab", 0)
            .navigation()
    }

    private fun initView() {
        // onCreate has already checked certFormatBean for null before this runs.
        binding.exportView.bindCert(certFormatBean!!)
        binding.exportView.loadPicture(picPath)

        binding.layExport.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks closer than 800 ms to the previous one are ignored
            if (currentTimeMillis - it.getClickTime() > 800L || it is Checkable) {
                // Only accepted clicks store their time. With the last accepted click at 1000 ms,
                // a click at 1500 is dropped (500 ≤ 800) and one at 1900 passes (900 > 800).
                // Checkable views pass every time.
                it.setClickTime(currentTimeMillis)
                // Export needs a signed-in user, and the order payload is built only inside this
                // callback.
                LoginHelper.requireLogin(it.context) {
                    val data = DataJSON.parse(formatData, FormatData::class.java)
                    data.imgUrl = picPath
                    val router = ARouter.getInstance()
                    router
                            .build("/order/OrderCreateActivity")
                            .withString("formatData", DataJSON.toJson(data))
                            .navigation()
                }
                // This call sits outside the login callback, so the click is reported once
                // requireLogin returns, whatever the login outcome.
                ViewClickResolver.reportViewClick(it)
            }
        }

        // Visibility is decided once here, so a later change in isEntranceEnabled does not show or
        // hide the button.
        binding.ivPrint.setVisibility(if (UpdateChecker.isEntranceEnabled()) View.VISIBLE else View.GONE)
        binding.ivPrint.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getClickTime() > 800L || it is Checkable) {
                it.setClickTime(currentTimeMillis)
                // Unlike export, printing skips the login step and goes straight to
                // OrderCreatePrintActivity.
                val data = DataJSON.parse(formatData, FormatData::class.java)
                data.imgUrl = picPath
                val router = ARouter.getInstance()
                router
                        .build("/order/OrderCreatePrintActivity")
                        .withString("formatData", DataJSON.toJson(data))
                        .navigation()
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    fun onError(msg: String) {
        // Posting to the UI thread lets callers on other threads report errors. The alert can only
        // be closed with its single button.
        TaskUtil.postOnUiThread {
            MessageDialog.create(this)
                .message(msg)
                .asAlert()
                .positiveText("好的")
                .positiveColor(ContextCompat.getColor(this, R.color.textColor_theme))
                .cancelable(false)
                .show()
        }
    }
}
