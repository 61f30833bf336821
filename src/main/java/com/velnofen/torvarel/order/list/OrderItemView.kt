/*
 * Fills one order row card with the order's icon, order time, name, print size, pixel size and
 * paid amount, then picks a status badge and sets up the action button from the order and refund
 * status. Unpaid orders get a button that opens a two-option payment menu and routes to the
 * payment screen. Completed orders get a button that downloads the photo and, once the download
 * ends, saves a typeset layout and, for HD orders, also a scaled standard copy. The click listener
 * is set again whenever the unpaid or completed branch runs, and the completion callback is set
 * again on every download click, so both act on the order bound at that time.
 */
package com.velnofen.torvarel.order.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import base.app.common.biz.order.OrderStatus
import base.app.common.biz.order.RefundStatus
import app.sdk.setClickTime
import app.order.CertPhotoLayout
import app.order.UrlCodec
import app.activity.ImageUtil2
import com.renrolin.util.ImageUtil
import java.io.File
import base.app.common.util.PriceFormatter
import app.activity.QqLauncher
import base.app.common.util.SpanHelper
import report.core.view.ViewClickResolver
import dialog.event.DialogEventManager
import app.sdk.ClickTimeUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.uix.data.Bindable
import com.renrolin.util.DateTimeUtils
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderItemBinding
import com.velnofen.torvarel.ui.MenuSelectView
import com.velnofen.torvarel.ui.dialog.BottomMenu
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.pay.OrderDetailData

class OrderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<OrderDetailData> {

    /**
     * Assigned in init from the inflated layout, so it is always set before bind can run.
     */
    lateinit var binding: ViewOrderItemBinding

    init {
        setBackgroundResource(R.mipmap.bg_shadow_card)
        // Inflating with this as the root attaches the view_order_item children to this layout,
        // and the returned root is what the binding wraps.
        binding = ViewOrderItemBinding.bind(inflate(context, R.layout.view_order_item, this))
    }

    override fun bind(data: OrderDetailData) {
        // Rows without formatData have their text, status and button cleared, so a reused view
        // shows nothing from an earlier order.
        val formatData = data.formatData ?: run {
            binding.tvTime.text = ""
            binding.tvTitle.text = ""
            binding.tvSize.text = ""
            binding.tvPixel.text = ""
            binding.tvPriceTitle.text = ""
            binding.tvPrice.text = ""
            binding.ivStatus.setImageDrawable(null)
            binding.vDownload.setOnClickListener(null)
            binding.vDownload.visibility = INVISIBLE
            return
        }
        // Both the icon URL and the image URL go through UrlCodec.decodeUrl before use, and the
        // decoded image URL is the one used for downloading.
        binding.ivIcon.load(UrlCodec.decodeUrl(formatData.getUrl()))
        // create_time is multiplied by 1000 because it holds seconds while the formatter takes
        // milliseconds.
        binding.tvTime.text = "下单时间：" + DateTimeUtils.getStringFromLong(
            data.create_time * 1000L,
            "yyyy-MM-dd HH:mm"
        )
        binding.tvTitle.text = formatData.name
        // The full label is prefix + size + "mm", and the same "<size>mm" text is passed as the
        // part to color differently, so the two strings must stay in step.
        binding.tvSize.text = SpanHelper.highlightText(
            ClickTimeUtils.newBuilder("冲印尺寸：").append(formatData.printingSize).append("mm").toString(),
            ContextCompat.getColor(context, R.color.textColor_2),
            ContextCompat.getColor(context, R.color.textColor_3),
            "${formatData.printingSize}mm",
        )
        // HD orders show highSize and others normalSize, and this same value is also used in the
        // first download file name and in the non-HD layout name.
        val pixelSize = if (formatData.isHDSize) formatData.highSize else formatData.normalSize
        binding.tvPixel.text = SpanHelper.highlightText(
            ClickTimeUtils.joinLabel("像素大小：", pixelSize, "px"),
            ContextCompat.getColor(context, R.color.textColor_2),
            ContextCompat.getColor(context, R.color.textColor_3),
            "${pixelSize}px"
        )
        // Set to a default first so that only the unpaid branch needs to overwrite it.
        binding.tvPriceTitle.text = "实付："
        binding.tvPrice.text = PriceFormatter.formatPrice(data.amount)
        val order_status = data.order_status
        val refund_status = data.refund_status

        val decodedImgUrl = UrlCodec.decodeUrl(formatData.imgUrl)
        // Bound with the decoded image URL before the status branches, so this happens whatever
        // branch runs.
        binding.vDownload.bind(decodedImgUrl)
        // Branches are tested in order, so order status wins over refund status: an unpaid order
        // shows the pay button even if a refund status is set. Only orders that are not unpaid,
        // not closed and in no listed refund state reach the completed branch.
        when {
            order_status == OrderStatus.unpaid -> {
                binding.tvPriceTitle.text = "待支付："
                binding.ivStatus.setImageResource(R.mipmap.ic_order_to_be_paid)
                binding.vDownload.buttonText("立即支付")
                binding.vDownload.visibility = VISIBLE
                val vDownload: View = binding.vDownload
                vDownload.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click passes when more than 800 ms have passed since the time stored for
                    // the view, or always when the view is Checkable, and setClickTime then stores
                    // the new time.
                    if (ClickTimeUtils.elapsedSinceLastClick(vDownload, currentTimeMillis) > 800L || vDownload is Checkable) {
                        setClickTime(vDownload, currentTimeMillis)
                        val dialog = BottomMenu.createNotCancel(
                            context, arrayOf("微信", "支付宝"),
                            object : MenuSelectView.ItemListener {
                                override fun onItemListener(view: View?, position: Int) {
                                    // Menu position 0 maps to WXPAY and every other position to
                                    // ALIPAY, matching the order of the options array, and the
                                    // choice goes with the order id to the payment route.
                                    val payment = if (position == 0) "WXPAY" else "ALIPAY"
                                    ARouter.getInstance().build("/user/PayActivity")
                                        .withString("payment", payment)
                                        .withString("order_id", data.order_id).navigation()
                                }
                            }
                        )
                        dialog.show()
                        // The dialog's simple class name is dispatched only after show(), and then
                        // the click is reported.
                        DialogEventManager.dispatchDialogEvent(dialog.javaClass.simpleName)
                        ViewClickResolver.reportViewClick(it)
                    }
                }
            }
            // Closed and refund states use INVISIBLE rather than GONE, so the button keeps its
            // space in the row.
            order_status == OrderStatus.closed -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_order_close)
                binding.vDownload.visibility = INVISIBLE
            }
            refund_status == RefundStatus.refundPending ||
                    refund_status == RefundStatus.refundApplying -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_order_refund_ing)
                binding.vDownload.visibility = INVISIBLE
            }
            refund_status == RefundStatus.refundDone -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_order_refund_complete)
                binding.vDownload.visibility = INVISIBLE
            }
            else -> {
                binding.ivStatus.setImageResource(R.mipmap.ic_order_complete)
                binding.vDownload.visibility = VISIBLE
                binding.vDownload.buttonText("下载照片")
                binding.vDownload.showToast = true

                val vDownload: View = binding.vDownload
                vDownload.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    if (ClickTimeUtils.elapsedSinceLastClick(vDownload, currentTimeMillis) > 800L || vDownload is Checkable) {
                        setClickTime(vDownload, currentTimeMillis)
                        // The parts are joined by underscores, followed by a millisecond timestamp
                        // and the format as extension. For name A, size 33x48, pixels 390x567 and
                        // format jpg, the appended text reads A_33x48_390x567_<millis>.jpg. The
                        // download path is the directory's absolute path concatenated with this
                        // string, with no separator added here.
                        val fileName = ClickTimeUtils
                            .charBuilder('/')
                            .append(formatData.name).append('_')
                            .append(formatData.printingSize).append('_')
                            .append(pixelSize).append('_')
                            .append(System.currentTimeMillis()).append('.')
                            .append(formatData.format).toString()
                        val downloadDir = QqLauncher.getDownloadDir().absoluteFile
                        binding.vDownload.startDownload(
                            decodedImgUrl,
                            downloadDir.absolutePath + fileName
                        )
                        // Set again on every click and given the path of the downloaded file.
                        binding.vDownload.onComplete = onComplete@{ originFilePath ->
                            val bean = CertFormat.parse(formatData)
                            // Non-HD orders only get a typeset layout of the downloaded file,
                            // named with pixelSize and a "_排版_" tag. bean?.typSetting passes null
                            // when parsing gave no bean.
                            if (!formatData.isHDSize) {
                                run {
                                    val fName = ClickTimeUtils
                                        .charBuilder('/')
                                        .append(formatData.name).append('_')
                                        .append(formatData.printingSize).append('_')
                                        .append(pixelSize)
                                        .append("_排版_")
                                        .append(System.currentTimeMillis()).append('.')
                                        .append(formatData.format).toString()
                                    CertPhotoLayout.savePhotoLayout(
                                        binding.vDownload.context,
                                        originFilePath,
                                        downloadDir.absolutePath,
                                        fName, bean?.typSetting
                                    )
                                }
                                return@onComplete
                            }
                            // HD orders decode the download. Only when both the parsed bean and
                            // the bitmap are non-null is it scaled to bean.lPixelSize, and
                            // otherwise nothing more is written.
                            val bitmap = BitmapFactory.decodeFile(originFilePath)
                            if (bean != null && bitmap != null) {
                                val lBitmap = Bitmap.createScaledBitmap(
                                    bitmap, bean.lPixelSize.width,
                                    bean.lPixelSize.height, true
                                )
                                val downloadDir = QqLauncher.getDownloadDir().absoluteFile
                                // This name uses normalSize, a "_普清_" tag and a fresh timestamp,
                                // so it differs from the downloaded file's name.
                                val fileName = ClickTimeUtils
                                    .charBuilder('/')
                                    .append(formatData.name).append('_')
                                    .append(formatData.printingSize).append('_')
                                    .append(formatData.normalSize)
                                    .append("_普清_")
                                    .append(System.currentTimeMillis()).append('.')
                                    .append(formatData.format).toString()
                                // When writeBitmap returns null, no layout is saved and no scan
                                // runs.
                                val normalFile = ImageUtil2.writeBitmap(
                                    downloadDir.absolutePath,
                                    fileName, lBitmap, false
                                )
                                normalFile?.let {
                                    val filePath = it.absolutePath

                                    run {
                                        val fName = ClickTimeUtils
                                            .charBuilder('/')
                                            .append(formatData.name).append('_')
                                            .append(formatData.printingSize).append('_')
                                            .append(formatData.normalSize)
                                            .append("_排版_")
                                            .append(System.currentTimeMillis()).append('.')
                                            .append(formatData.format).toString()
                                        // For HD orders the layout is built from the scaled
                                        // standard copy, not from the downloaded original.
                                        CertPhotoLayout.savePhotoLayout(
                                            binding.vDownload.context,
                                            filePath,
                                            downloadDir.absolutePath,
                                            fName, bean.typSetting
                                        )
                                    }
                                    // Only the scaled standard copy is passed to scanPhoto in this
                                    // callback.
                                    ImageUtil.scanPhoto(context, File(filePath))
                                }
                            }
                        }
                        ViewClickResolver.reportViewClick(it)
                    }
                }

            }
        }

    }

}
