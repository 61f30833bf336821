/*
 * Renders one paid-photo order inside a RelativeLayout. The bind method fills in the title, sizes,
 * prices, order id and time from OrderDetailData, then picks a status icon and action from the
 * order and refund status. Unpaid orders get a pay button that opens a two-choice bottom menu and
 * routes to the pay screen. Refundable or completed orders get a download button built by
 * setupDownloadButton. Two checkboxes, wired once in init, choose which resolutions a VIP download
 * keeps, and their states are read only when a download finishes; loadPreview draws the
 * typesetting sheet asynchronously from the format's image.
 */
package com.velnofen.torvarel.order.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import base.app.common.biz.order.OrderStatus
import base.app.common.biz.order.RefundStatus
import app.order.CertPhotoLayout
import app.order.UrlCodec
import app.order.refund.RefundTipsDialog
import app.sdk.KvStore
import app.sdk.image.ImageLoadListener
import app.sdk.image.ImageLoader
import app.sdk.lastClickTime
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.velnofen.torvarel.util.EventBusHelper as EventBus
import app.base.core.util.FileUtil
import app.activity.ImageUtil2
import base.app.common.util.PriceFormatter
import app.activity.QqInstallChecker
import app.activity.QqLauncher
import dialog.event.DialogEventManager
import report.core.view.ViewClickResolver
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.uix.data.Bindable
import com.renrolin.util.DateTimeUtils
import com.renrolin.util.ImageUtil
import com.renrolin.util.NumberUtil
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderDetailBinding
import com.velnofen.torvarel.ui.MenuSelectView
import com.velnofen.torvarel.ui.dialog.BottomMenu
import com.velnofen.torvarel.user.event.UpdateRefundEvent
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.pay.OrderDetailData

class OrderDetailView @JvmOverloads constructor(context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0): RelativeLayout(context,
      attrs,
      defStyleAttr), Bindable<OrderDetailData> {

   /**
    * Assigned in init from the inflated layout, so it is set before bind or any listener can run.
    */
   lateinit var binding: ViewOrderDetailBinding

   init {
      setBackgroundResource(R.color.backgroundColorFA)
      binding = ViewOrderDetailBinding.bind(inflate(context, R.layout.view_order_detail, this))

      val layFormatPixelNor = binding.layFormatPixelNor
      // Tapping the normal row selects the normal checkbox if it is clear, but clears it only
      // while the high checkbox is selected, so at least one of the two stays selected; with
      // normal on and high off, the tap changes nothing.
      layFormatPixelNor.setOnClickListener {
         // ignore repeated taps within 800 ms
         val currentTimeMillis = System.currentTimeMillis()
         // A tap is handled only when more than 800 ms have passed since the last handled one or
         // the view is Checkable; the time is stored on the view itself through lastClickTime.
         if (currentTimeMillis - layFormatPixelNor.lastClickTime > 800L || layFormatPixelNor is Checkable) {
            layFormatPixelNor.lastClickTime = currentTimeMillis
            val isNorSelected = binding.vCheckboxNor.isSelected
            val isHightSelected = binding.vCheckboxHight.isSelected
            if (isNorSelected) {
               if (isHightSelected) {
                  binding.vCheckboxNor.isSelected = false
               }
            } else {
               binding.vCheckboxNor.isSelected = true
            }
            ViewClickResolver.reportViewClick(it)
         }
      }

      val layFormatPixelHight = binding.layFormatPixelHight
      // Mirrors the normal row: selects high if it is clear, and clears it only while normal is
      // still selected.
      layFormatPixelHight.setOnClickListener {
         val currentTimeMillis = System.currentTimeMillis()
         if (currentTimeMillis - layFormatPixelHight.lastClickTime > 800L || layFormatPixelHight is Checkable) {
            layFormatPixelHight.lastClickTime = currentTimeMillis
            val isNorSelected = binding.vCheckboxNor.isSelected
            val isHightSelected = binding.vCheckboxHight.isSelected
            if (isHightSelected) {
               if (isNorSelected) {
                  binding.vCheckboxHight.isSelected = false
               }
            } else {
               binding.vCheckboxHight.isSelected = true
            }
            ViewClickResolver.reportViewClick(it)
         }
      }

      val vCheckboxNor = binding.vCheckboxNor
      // The checkbox views carry the same logic as their rows, so tapping either the row or the
      // box gives the same result.
      vCheckboxNor.setOnClickListener {
         val currentTimeMillis = System.currentTimeMillis()
         if (currentTimeMillis - vCheckboxNor.lastClickTime > 800L || vCheckboxNor is Checkable) {
            vCheckboxNor.lastClickTime = currentTimeMillis
            val isNorSelected = binding.vCheckboxNor.isSelected
            val isHightSelected = binding.vCheckboxHight.isSelected
            if (isNorSelected) {
               if (isHightSelected) {
                  binding.vCheckboxNor.isSelected = false
               }
            } else {
               binding.vCheckboxNor.isSelected = true
            }
            ViewClickResolver.reportViewClick(it)
         }
      }

      val vCheckboxHight = binding.vCheckboxHight
      vCheckboxHight.setOnClickListener {
         val currentTimeMillis = System.currentTimeMillis()
         if (currentTimeMillis - vCheckboxHight.lastClickTime > 800L || vCheckboxHight is Checkable) {
            vCheckboxHight.lastClickTime = currentTimeMillis
            val isNorSelected = binding.vCheckboxNor.isSelected
            val isHightSelected = binding.vCheckboxHight.isSelected
            if (isHightSelected) {
               if (isNorSelected) {
                  binding.vCheckboxHight.isSelected = false
               }
            } else {
               binding.vCheckboxHight.isSelected = true
            }
            ViewClickResolver.reportViewClick(it)
         }
      }

      // The starting state is high only, which already meets the listeners' rule that one box
      // stays selected.
      binding.vCheckboxNor.isSelected = false
      binding.vCheckboxHight.isSelected = true

   }

   /**
    * Without formatData the method returns before touching any view, so a reused view keeps
    * whatever an earlier bind showed.
    */
   override fun bind(data: OrderDetailData) {
      val formatData = data.formatData ?: return

      binding.ivIcon.load(UrlCodec.decodeUrl(formatData.getUrl()))

      // Runs separately from the ivIcon load; the typesetting sheet appears later, once its image
      // arrives.
      loadPreview(formatData)

      binding.tvTitle.text = formatData.name
      binding.tvOrderName2.text = formatData.getHighTitle()
      binding.tvSize.text = "${formatData.printingSize}mm"

      // HD-size formats show the typesetting preview and its border. Other formats hide it and
      // show the normal-size block with its own amount line.
      if (formatData.isHDSize) {
         binding.ivTypesetting.isVisible = true
         binding.ivTypesettingBorder.isVisible = true
         binding.layNormalSize.isVisible = false
      } else {
         binding.ivTypesetting.isVisible = false
         binding.ivTypesettingBorder.isVisible = false
         binding.layNormalSize.isVisible = true
         binding.tvNormalPrice.text = "金额：${PriceFormatter.formatPrice(data.price)}"
      }

      // VIP formats show both pixel options next to the checkboxes; other formats show a single
      // pixel label.
      if (formatData.isVip) {
         binding.layFormat.isVisible = false
         binding.layFormatVip.isVisible = true

         binding.tvFormatPixelNor.text = "${formatData.normalSize}px"
         binding.tvFormatPixelHight.text = "${formatData.highSize}px"
      } else {
         binding.tvPixel.text = "${formatData.normalSize}px"
         binding.layFormatVip.isVisible = false
         binding.layFormat.isVisible = true
      }

      // Both strings are parsed to floats so the discount can be computed; tvPriceActual below
      // formats the raw amount string instead.
      val price = NumberUtil.parseFloat(data.price)
      val orderPrice = NumberUtil.parseFloat(data.amount)


      binding.tvPrice.text = PriceFormatter.formatFloat(price).toString()

      if (formatData.isVip) {
         // The discount is list price minus paid amount, so price 30 and amount 20 show "-"
         // followed by the formatted 10.
         val newPrice = price - orderPrice
         binding.tvPriceVip.setTextColor(ContextCompat.getColor(context, R.color.textColor_8))
         binding.tvPriceVip.text = "-${PriceFormatter.formatFloat(newPrice)}"
      } else {
         binding.tvPriceVip.setTextColor(ContextCompat.getColor(context, R.color.textColor_3))
         binding.tvPriceVip.text = "无优惠"
      }
      binding.tvPriceActual.text = PriceFormatter.formatPrice(data.amount).toString()


      binding.tvFormat.text = formatData.format.uppercase()

      binding.tvOrderid.text = data.order_id
      // create_time is treated as seconds and multiplied by 1000 for the millisecond-based
      // formatter.
      binding.tvOrderTime.text = DateTimeUtils.getStringFromLong(data.create_time * 1000,
         "yyyy年MM月dd日  HH:mm").toString()

      val orderStatus = data.order_status
      val refundStatus = data.refund_status
      // This pixel value goes only into downloaded file names: highSize for HD formats, normalSize
      // otherwise.
      val size = if (formatData.isHDSize) {
         formatData.highSize
      } else {
         formatData.normalSize
      }

      // Clears any status-icon listener left by an earlier bind; only the refund-applyable branch
      // sets a new one.
      binding.ivStatus.setOnClickListener(null)


      if (orderStatus == OrderStatus.unpaid) {
         // 等待支付
         binding.ivStatus.setImageResource(R.mipmap.ic_order_to_be_paid)

         // In the unpaid state the download view acts as a pay button, with no toast, no export
         // icon and the awaiting-payment label.
         binding.vDownload.showToast = false
         binding.vDownload.buttonText("待付款")
         binding.vDownload.exportIconVisibility(GONE)
         binding.layDownload.isVisible = true
         binding.layLine.isVisible = true

         val payButton: android.view.View = binding.vDownload
         payButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - payButton.lastClickTime > 800L || payButton is Checkable) {
               payButton.lastClickTime = currentTimeMillis
               // The menu is built with createNotCancel. Index 0 maps to one payment code and any
               // other index to the second, and either one is sent with the order id to the pay
               // route.
               val dialog = BottomMenu.createNotCancel(context,
                  arrayOf("微信",
                     "支付宝"),
                  MenuSelectView.ItemListener { _, which ->
                     val content = if (which == 0) "WXPAY" else "ALIPAY"
                     ARouter.getInstance().build("/user/PayActivity")
                        .withString("payment", content)
                        .withString("order_id", data.order_id)
                        .navigation()
                  })
               dialog.show()
               val typeName = dialog.javaClass.simpleName
               // Reports the dialog by its runtime class name each time the menu is shown.
               DialogEventManager.dispatchDialogEvent(typeName)
               ViewClickResolver.reportViewClick(it)
            }
         }

      } else if (orderStatus == OrderStatus.closed) {
         // 已关闭
         binding.ivStatus.setImageResource(R.mipmap.ic_order_close)
         binding.layDownload.isVisible = false
         binding.layLine.isVisible = false

      } else {
         // The flag is stored under refundTipsKey plus the order id, so the tip shows at most once
         // per order while that flag stays stored.
         val refundTipIsRead = KvStore.getBoolean(RefundTipsDialog.refundTipsKey + data.order_id, false)
         if (refundStatus == RefundStatus.refundAllowed && !refundTipIsRead) {
            // The dialog action checks QqInstallChecker.isInstalled before launching a chat and
            // shows a toast when it returns false.
            RefundTipsDialog.create(context) {
               if (QqInstallChecker.isInstalled(context)) {
                  QqLauncher.launchChat(context, "100000001")
                  QqInstallChecker.openChat(context, "100000001")
               } else {
                  ToastUtil2.showToast(ToastUtil2.ToastType.COMMON, context,
                     "未安装QQ！",
                     R.drawable.ic_toast)
               }
            }.show()

            // After the tip is shown, an UpdateRefundEvent is posted and the flag is written, so
            // later binds of the same order skip the dialog.
            EventBus.post(UpdateRefundEvent(data.order_id))
            KvStore.putValue(RefundTipsDialog.refundTipsKey + data.order_id, true)
         }
         // Refund processing or requested, like refunded further down, hides the download row and
         // its separator.
         if (refundStatus == RefundStatus.refundProcessing ||
             refundStatus == RefundStatus.refundRequested) {
            // 退款中
            binding.ivStatus.setImageResource(R.mipmap.ic_order_refund_ing)
            binding.layDownload.isVisible = false
            binding.layLine.isVisible = false

         } else if (refundStatus == RefundStatus.refundApplyable) {
            // 可申请退款
            binding.ivStatus.setImageResource(R.mipmap.ic_order_request_arefund)
            val ivStatus = binding.ivStatus
            // Only in this branch does the status icon become tappable; a tap opens the refund
            // page with the order id and amount.
            ivStatus.setOnClickListener {
               val currentTimeMillis = System.currentTimeMillis()
               if (currentTimeMillis - ivStatus.lastClickTime > 800L || ivStatus is Checkable) {
                  ivStatus.lastClickTime = currentTimeMillis
                  openRefundPage(data.order_id, data.amount)
                  ViewClickResolver.reportViewClick(it)
               }
            }
            setupDownloadButton(formatData, size)
         } else if (refundStatus == RefundStatus.refunded) {
            // 退款完成
            binding.ivStatus.setImageResource(R.mipmap.ic_order_refund_complete)
            binding.layDownload.isVisible = false
            binding.layLine.isVisible = false
         } else {
            // Any other refund status is shown as complete and gets the download button.
            binding.ivStatus.setImageResource(R.mipmap.ic_order_complete)
            setupDownloadButton(formatData, size)
         }
      }
   }

   /**
    * Turns the download view into a download button for formatData.imgUrl; pixel is used only in
    * the file names.
    */
   private fun setupDownloadButton(formatData: FormatData, pixel: String?) {
      val imageUrl = UrlCodec.decodeUrl(formatData.imgUrl)
      binding.layDownload.isVisible = true
      binding.layLine.isVisible = true
      binding.vDownload.bind(imageUrl)
      binding.vDownload.showToast = true
      binding.vDownload.exportIconVisibility(VISIBLE)
      binding.vDownload.buttonText("下载照片")

      val button: android.view.View = binding.vDownload
      button.setOnClickListener {
         val currentTimeMillis = System.currentTimeMillis()
         if (currentTimeMillis - button.lastClickTime > 800L || button is Checkable) {
            button.lastClickTime = currentTimeMillis
            val downPath = QqLauncher.getDownloadDir().absoluteFile
            // File names join the name, printing size, pixel and current time in milliseconds, so
            // each tap asks for a new name.
            val fileName = "/${formatData.name}_${formatData.printingSize}_${pixel}_${System.currentTimeMillis()}.${formatData.format}"
            binding.vDownload.startDownload(imageUrl, downPath.absolutePath + fileName)

            // The handler is installed again on each tap and receives the local path of the
            // finished file.
            binding.vDownload.onComplete = onComplete@{ path ->
               val certFormatData = CertFormat.parse(formatData)
               val isVipFormat = formatData.isVip
               // For non-VIP formats, the only extra step is a typesetting sheet built from the
               // downloaded file and saved in the same directory.
               if (!isVipFormat) {
                  val targetFileName =
                     "/${formatData.name}_${formatData.printingSize}_${pixel}_排版_${System.currentTimeMillis()}.${formatData.format}"
                  CertPhotoLayout.savePhotoLayout(button.context,
                     path,
                     downPath.absolutePath,
                     targetFileName,
                     certFormatData?.typSetting)
               } else {
                  val orgBitmap = BitmapFactory.decodeFile(path)
                  // When the format cannot be parsed or the file decoded, nothing else is written.
                  // The downloaded high file is then kept even if the high checkbox is cleared.
                  if (certFormatData == null || orgBitmap == null) return@onComplete
                  // For VIP formats the downloaded file is the high one. A normal copy is made by
                  // scaling it to lPixelSize and writing it to the download directory.
                  val largeBitmap = Bitmap.createScaledBitmap(orgBitmap,
                     certFormatData.lPixelSize.width,
                     certFormatData.lPixelSize.height,
                     true)
                  val downPath = QqLauncher.getDownloadDir().absoluteFile
                  val fileName = "/${formatData.name}_${formatData.printingSize}_${formatData.normalSize}_普清_${System.currentTimeMillis()}.${formatData.format}"
                  val normalClearSize = ImageUtil2.writeBitmap(downPath.absolutePath,
                     fileName,
                     largeBitmap,
                     false)

                  // The sheet is always built from the normal copy, whatever the checkboxes say.
                  // The normal copy is then deleted if its box is clear, or passed to
                  // ImageUtil.scanPhoto if it is selected.
                  if (normalClearSize != null) {
                     val targetFileName =
                        "/${formatData.name}_${formatData.printingSize}_${formatData.normalSize}_排版_${System.currentTimeMillis()}.${formatData.format}"
                     CertPhotoLayout.savePhotoLayout(button.context,
                        normalClearSize.absolutePath,
                        downPath.absolutePath,
                        targetFileName,
                        certFormatData.typSetting)

                     if (!binding.vCheckboxNor.isSelected) {
                        FileUtil.deleteFile(normalClearSize.absolutePath)
                     } else {
                        ImageUtil.scanPhoto(context, normalClearSize)
                     }
                  }

                  // The high file is removed when its box is clear. Checkbox states are read at
                  // completion time, not when the button was tapped.
                  if (!binding.vCheckboxHight.isSelected) {
                     FileUtil.deleteFile(path)
                  }
               }
            }
            ViewClickResolver.reportViewClick(it)
         }
      }
   }

   /**
    * orderPay receives the order amount string and is passed on unchanged as a route extra.
    */
   private fun openRefundPage(orderId: String, orderPay: String) {
      ARouter.getInstance().build("/order/OrderRefundActivity")
         .withString("order_id", orderId)
         .withString("order_pay", orderPay)
         .navigation()
   }

   /**
    * Public and tolerant of null; bind calls it only after its own null check. The start and
    * failure callbacks do nothing, so ivTypesetting keeps its last bitmap while loading or after a
    * failure.
    */
   fun loadPreview(formatData: FormatData?) {
      if (formatData == null) return
      ImageLoader.getInstance().load(UrlCodec.decodeUrl(formatData.getUrl()),
         object : ImageLoadListener<Bitmap> {
            override fun onResourceReady(uri: Uri, resource: Bitmap) {
               // If the format cannot be parsed, the preview is left as it was.
               val certFormatData = CertFormat.parse(formatData)
               if (certFormatData == null) return

               // The loaded image is scaled to lPixelSize before it is laid out, the same size
               // used for the VIP normal copy.
               val bitmap = Bitmap.createScaledBitmap(resource,
                  certFormatData.lPixelSize.width,
                  certFormatData.lPixelSize.height,
                  true)
               val pre = CertPhotoLayout.createPhotoLayout(bitmap,
                  certFormatData.typSetting)
               binding.ivTypesetting.setImageBitmap(pre)
            }

            override fun onLoadStarted(uri: Uri?) {

            }

            override fun onLoadFailed(uri: Uri?, error: Throwable?) {

            }
         })
   }
}
