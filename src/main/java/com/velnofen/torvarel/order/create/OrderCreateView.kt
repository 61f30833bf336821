/*
 * Shows an order summary for one chosen photo format and turns its image into an order when the
 * confirm button is pressed. Calling bind with a FormatData fills the labels and the typeset
 * preview and stores the data in formatData. A confirm click then checks login and compresses the
 * image to at most 480 by 480. It uploads the compressed copy, then the uncompressed file, and
 * then creates the order and opens the order detail screen with the returned id. A failure at any
 * step hides the loading dialog and offers a retry, which runs the whole chain again with the
 * stored formatData, so bind must run before a click can send anything.
 */
package com.velnofen.torvarel.order.create

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.LoadingDialog
import com.renrolin.uix.data.Bindable
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderCreateBinding
import com.velnofen.torvarel.order.detail.OrderFormatData
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import app.sdk.ClickTimeUtils as ClickRecorder
import app.compress.CompressOptions
import app.compress.CompressTask
import app.compress.Compressor
import app.compress.CompressConfig as ImageCompressor
import app.compress.LocalMedia as ImageFile
import lib.app.core.data.upload.ImageUploader
import lib.app.core.data.user.UserManager
import lib.app.core.order.OrderService
import lib.app.core.order.TypesettingProcessor
import lib.app.core.order.UrlHelper
import lib.app.core.text.SpanUtil
import com.velnofen.torvarel.ui.dialog.DialogBuilder as AlertDialogBuilder
import java.util.Locale

class OrderCreateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Bindable<FormatData> {
    /**
     * Only bind sets this, and only with non-null data. The click and retry handlers read it and
     * do nothing while it is null or its imgUrl is empty.
     */
    var formatData: FormatData? = null
    private val binding: ViewOrderCreateBinding

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.backgroundColorFA)
        binding = ViewOrderCreateBinding.bind(inflate(context, R.layout.view_order_create, this))
        binding.tvOk.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val time = System.currentTimeMillis()
            // Only a click that passes this check is recorded. With a recorded click at 1000 ms, a
            // click at 1700 ms is dropped (700 is not above 800), and a click at 1900 ms passes
            // (900). A Checkable button skips the time window.
            if (time - ClickRecorder.lastClickTime(binding.tvOk) > 800L || binding.tvOk is Checkable) {
                ClickRecorder.record(binding.tvOk, time)
                // The compress-and-upload chain starts only from the callback that checkLogin
                // runs.
                UserManager.checkLogin(binding.tvOk.context) {
                    if (formatData != null && !TextUtils.isEmpty(formatData?.imgUrl)) {
                        uploadImage(formatData!!)
                    }
                }
            }
        }
    }

    private fun uploadImage(data: FormatData) {
        // This dialog stays up across compression and both uploads. On the failure paths it is
        // hidden by showCreateError.
        LoadingDialog.show(context, "图片上传中...")
        val option: CompressOptions = CompressOptions.Builder()
            .maxWidth(480)
            .maxHeight(480)
            .build()
        // The compressor gets a one-element list holding the original path, so it has exactly one
        // image to handle.
        ImageCompressor.create(option).apply {
            setCompressEnabled(true)
        }.let { compressor ->
            CompressTask(
                context,
                compressor,
                arrayListOf(ImageFile.fromPath(data.imgUrl)),
                object : Compressor.Callback {
                    override fun onCompressSuccess(outputs: ArrayList<ImageFile?>?) {
                        // Only the first output is read, which matches the single input. If the
                        // list or its first entry is null, nothing further runs.
                        outputs?.get(0)?.let {
                            // The file uploaded first is the one stored in thumbUrl, and the one
                            // uploaded second is the one stored in imgUrl.
                            val orderFormatData =
                                OrderFormatData(data.code.toString(), data.isHDSize, data.imgUrl, it.compressPath)
                            // Upload the compressed thumbnail first, then the original image
                            ImageUploader.upload(orderFormatData.thumbUrl, {
                                // The local path is replaced by the returned URL before the second
                                // upload, so createOrder receives remote URLs for both images.
                                orderFormatData.thumbUrl = it
                                uploadThumbnail(orderFormatData)
                            }, { code, msg ->
                                TaskUtil.postOnUiThread {
                                    showCreateError(msg)
                                }
                            }, null)

                        }
                    }

                    // A compression failure shows the retry dialog with its default message.
                    override fun onCompressFailed(imageFiles: ArrayList<ImageFile?>?, error: String?) {
                        TaskUtil.postOnUiThread {
                            showCreateError()
                        }
                    }
                }
            ).execute()
        }
    }

    /**
     * Uploads it.imgUrl and stores the returned URL in its place. Both URLs then go through
     * UrlHelper.process, and the order is created with the current user's accid, or a fallback
     * when there is no user.
     */
    private fun uploadThumbnail(it: OrderFormatData) {
        ImageUploader.upload(it.imgUrl, { url ->
            it.imgUrl = url
            // Falls back to a fixed value when no user is present instead of stopping.
            val accid = UserManager.currentUser()?.accid ?: ""
            it.thumbUrl = UrlHelper.process(it.thumbUrl)
            it.imgUrl = UrlHelper.process(it.imgUrl)
            DataX.getMinerService(OrderService::class.java)
                .createOrder(accid, "0", it, object : DataMiner.DataMinerObserver {
                    override fun onDataError(miner: DataMiner?, e: DataMiner.DataMinerError?): Boolean {
                        TaskUtil.postOnUiThread {
                            showCreateError()
                        }
                        return true
                    }

                    override fun onDataSuccess(miner: DataMiner) {
                        // The payload is cast straight to OrderCreateData to read order_id.
                        // Navigation is posted to the UI thread because this callback's thread is
                        // not set here.
                        val result = miner.data as OrderService.CreateOrderResult
                        TaskUtil.postOnUiThread {
                            ARouter.getInstance().build("/order/OrderDetailActivity")
                                .withString("order_id", (result.data.data as OrderCreateData).order_id).navigation()
                        }
                    }

                })
                .showLoading(context, "订单创建中...")
                .work()
        }, { code, msg ->
            TaskUtil.postOnUiThread {
                showCreateError(msg)
            }
        }, null)
    }

    /**
     * Hides the loading dialog first, so only the retry dialog stays on screen. Touching outside
     * does not close it, so the user must cancel or retry.
     */
    private fun showCreateError(s: String = "上传失败,请重试") {
        LoadingDialog.hide()
        AlertDialogBuilder.create(context)
            .setTitle("哎呀！创建失败了！")
            .setMessage("请尝试点击重新创建")
            .setNegativeButton("取消")
            .setPositiveButton("重新创建")
            .setPositiveColor(ContextCompat.getColor(context, R.color.textColor_theme))
            .setPositiveClick {
                onRetryClick(it)
            }
            .setCanceledOnTouchOutside(false)
            .show()
    }

    /**
     * Retry reads formatData as it is now, so data bound after the failure is what gets sent.
     */
    private fun onRetryClick(view: View) {
        if (formatData != null && !TextUtils.isEmpty(formatData?.imgUrl)) {
            uploadImage(formatData!!)
        }
    }

    /**
     * Null input returns at once and keeps the earlier content and formatData.
     */
    override fun bind(data: FormatData?) {
        if (data == null) {
            return
        }
        formatData = data
        binding.apply {
            ivIcon.load(data.imgUrl)
            loadTypesetting(formatData)
            tvTitle.text = data.name
            tvOrderName2.text = data.highTitle
            tvSize.text = SpanUtil.highlight(
                "冲印尺寸：${data.printingSize}mm",
                ContextCompat.getColor(context, R.color.textColor_1),
                ContextCompat.getColor(context, R.color.textColor_2),
                "${data.printingSize}mm"
            )
            // If isHDSize is true, highSize is shown and both gift labels appear. If it is false,
            // normalSize is shown and tvGiftHd is hidden.
            val pixel = if (data.isHDSize) data.highSize else data.normalSize
            if (data.isHDSize) {
                tvGiftHd.visibility = View.VISIBLE
                tvGiftNor.visibility = View.VISIBLE
                tvGiftNor.text = "普清电子照片"
                tvGiftHd.text = "电子照片排版"
            } else {
                tvGiftHd.visibility = View.GONE
                tvGiftNor.visibility = View.VISIBLE
                tvGiftNor.text = "电子照片排版"
            }
            tvPixel.text = SpanUtil.highlight(
                "像素大小：${pixel}px",
                ContextCompat.getColor(context, R.color.textColor_1),
                ContextCompat.getColor(context, R.color.textColor_2),
                "${pixel}px"
            )
            // The label and the highlighted text are both uppercased with Locale.ROOT, so the
            // highlight still matches. For example, a format of jpg becomes JPG in both.
            tvFormat.text = SpanUtil.highlight(
                "文件格式：${data.format}".uppercase(Locale.ROOT),
                ContextCompat.getColor(context, R.color.textColor_1),
                ContextCompat.getColor(context, R.color.textColor_2),
                data.format.uppercase(Locale.ROOT)
            )
        }
    }

    private fun loadTypesetting(data: FormatData?) {
        if (data == null) {
            return
        }

        // The preview is drawn only when CertFormat.parse returns a value. The source is decoded
        // from data.url, not from imgUrl.
        CertFormat.parse(data)?.let { bean ->
            var bitmap = BitmapFactory.decodeFile(data.url)
            if (data.isHDSize) {
                // For HD data, the bitmap is scaled to bean.lPixelSize before it is typeset.
                bitmap = Bitmap.createScaledBitmap(bitmap, bean.lPixelSize.width, bean.lPixelSize.height, true)
            }
            binding.ivTypesetting.setImageBitmap(
                TypesettingProcessor.typeset(
                    bitmap,
                    bean.typSetting
                )
            )
        }

    }
}
