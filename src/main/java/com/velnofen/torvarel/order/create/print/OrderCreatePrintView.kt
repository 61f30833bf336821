/*
 * Displays a print order summary: a typeset preview of the photo, its title and size, the fixed
 * print price and two shipping options whose total animates when switched. bind stores the data,
 * draws the preview through applyTypesetting and fills the price labels. The chosen option lives
 * only in the isSelected state of the two checkbox views, which getExpressPrice and
 * refreshTotalPrice read back. Four click listeners, on each option's row and checkbox, call
 * updateExpressSelection and then refreshTotalPrice only when the tapped option is not already
 * selected; that order keeps the breakdown in step with the checkboxes. The confirm button only
 * shows a toast.
 */
package com.velnofen.torvarel.order.create.print

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Checkable
import androidx.core.content.ContextCompat
import base.app.common.util.PriceFormatter as PriceUtil
import base.app.common.util.SpanHelper as SpanUtil
import app.order.CertPhotoLayout
import app.sdk.setClickTime
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.renrolin.uix.data.Bindable
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderCreatePrintBinding
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver

class OrderCreatePrintView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr), Bindable<FormatData> {

    var formatData: FormatData? = null

    private lateinit var binding: ViewOrderCreatePrintBinding

    /**
     * Fixed print price; every total shown is this plus one of the two shipping fees below.
     */
    private val printPrice = 24.9F

    /**
     * Zero shipping fee; formatPrice turns it into a fixed label instead of a number.
     */
    private val expressPtPrice = .0F

    // 顺丰快递
    private val expressSfPrice = 10.0F

    init {
        this.setBackgroundResource(R.color.backgroundColorFA)

        val view = inflate(context, R.layout.view_order_create_print, this)
        binding = ViewOrderCreatePrintBinding.bind(view)

        binding.tvCreatePrintOk.setOnClickListener(
            DebouncedMaintenanceClickListener(
                binding.tvCreatePrintOk,
                800
            )
        )
        binding.laySf.setOnClickListener(ExpressSfLayoutClickListener(binding.laySf, 800, this))
        binding.layPt.setOnClickListener(ExpressPtLayoutClickListener(binding.layPt, 800, this))
        binding.vCheckboxPt.setOnClickListener(
            ExpressPtCheckboxClickListener(
                binding.vCheckboxPt,
                800,
                this
            )
        )
        binding.vCheckboxSf.setOnClickListener(
            ExpressSfCheckboxClickListener(
                binding.vCheckboxSf,
                800,
                this
            )
        )

        // Starts with the zero-fee option selected; this also runs the total animation once at
        // construction, from 34.90 down to 24.90.
        this.updateExpressSelection(false)
    }

    private fun formatPrice(price: Float): String {
        // Zero or negative fees show a fixed text instead of a formatted amount.
        if (price <= 0) {
            return "包邮"
        }
        return PriceUtil.asPrice(price)
    }


    /**
     * Marks exactly one checkbox selected and animates the total from the other option's sum to
     * this one's. For example, choosing SF goes from 24.9 to 34.9 over 900 ms, and choosing the
     * other option goes from 34.9 to 24.9.
     */
    private fun updateExpressSelection(isSf: Boolean) {
        binding.vCheckboxSf.isSelected = isSf
        binding.vCheckboxPt.isSelected = !isSf

        val toPrice = if (isSf) {
            printPrice + expressSfPrice
        } else {
            printPrice + expressPtPrice
        }

        // Animate from the previously selected option's total
        val preFrom = if (isSf) {
            printPrice + expressPtPrice
        } else {
            printPrice + expressSfPrice
        }

        val textView = binding.tvPriceTotal

        val priceAnim = ValueAnimator.ofFloat(preFrom, toPrice)
        val pricePre = "¥"
        // The animated Float is printed with two decimals after the currency sign, giving text
        // such as ¥34.90.
        val priceNum = "%1$.2f"

        priceAnim.duration = 900
        priceAnim.interpolator = AccelerateInterpolator()
        priceAnim.addUpdateListener { animation ->
            textView.text = String.format("${pricePre}${priceNum}", animation.animatedValue)
        }
        priceAnim.start()
    }

    /**
     * Reads the choice back from the SF checkbox, so it is only correct after
     * updateExpressSelection has set the selection.
     */
    private fun getExpressPrice(): Float {
        if (binding.vCheckboxSf.isSelected) {
            return expressSfPrice
        }
        return expressPtPrice
    }


    /**
     * Builds the breakdown line and hands the print and shipping amount strings, with two colors,
     * to SpanUtil.buildTotalSpan; the total itself is set by the animation, not here.
     */
    private fun refreshTotalPrice() {
        val printingPriceStr = PriceUtil.asPrice(printPrice)
        val expressPriceStr = PriceUtil.asPrice(getExpressPrice())

        val priceDes = "冲印照片:${printingPriceStr} 快递:${expressPriceStr}"

        val span = SpanUtil.buildTotalSpan(
            priceDes,
            ContextCompat.getColor(context, R.color.textColor_2),
            ContextCompat.getColor(context, R.color.textColor_1),
            printingPriceStr,
            expressPriceStr
        )
        binding.tvPriceTotalDes.text = span
    }

    override fun bind(data: FormatData?) {
        if (data == null) {
            return
        }

        this.formatData = data

        // The preview is drawn first; if parsing or decoding fails there, it returns quietly and
        // the labels below are still filled.
        applyTypesetting(data)

        binding.tvTitle.text = data.name
        binding.tvSize.text = data.printingSize + "mm"
        binding.tvPrice.text = PriceUtil.asPrice(printPrice)

        // This label shows the SF fee; the next shows the zero fee as the fixed label.
        binding.tvPriceSt.text = formatPrice(expressSfPrice)
        binding.tvPricePt.text = formatPrice(expressPtPrice)

        this.refreshTotalPrice()
    }

    fun applyTypesetting(data: FormatData?) {
        if (data == null) {
            return
        }

        // A null format or an undecodable file leaves the previous preview image unchanged.
        val bean = CertFormat.parse(data) ?: return
        var bitmap = BitmapFactory.decodeFile(data.getUrl()) ?: return
        // HD images are scaled down to the low pixel size before layout; the activity sets
        // isHDSize false before bind, so on that path this branch is skipped.
        if (data.isHDSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bean.lPixelSize.width, bean.lPixelSize.height, true)
        }

        val typsettingBitmap = CertPhotoLayout.createPhotoLayout(bitmap, bean.typSetting)

        binding.ivTypesetting.setImageBitmap(typsettingBitmap)
    }

    class DebouncedMaintenanceClickListener(
        private val target: View,
        private val interval: Long
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            // The click goes through when the time since the last recorded click on the target
            // exceeds interval, or at once when the target is Checkable; the new time is recorded
            // only for clicks that pass.
            if (ClickTimeUtils.getLastClickTime(target, time) > interval || target is Checkable) {
                target.setClickTime(time)
                // The target is cast to TextView to take its context for a toast saying the
                // feature is under maintenance.
                val button = target as TextView
                ToastUtil2.show(
                    ToastUtil2.ToastType.COMMON,
                    button.context,
                    "功能维护中，敬请期待",
                    R.drawable.ic_toast
                )
                ViewClickResolver.reportViewClick(v)
            }
        }
    }


    class ExpressSfCheckboxClickListener(
        private val target: View,
        private val interval: Long,
        private val view: OrderCreatePrintView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (ClickTimeUtils.getLastClickTime(target, time) > interval || target is Checkable) {
                target.setClickTime(time)
                val checkbox = target as ImageView

                val binding = view.binding
                // Skipping an already selected option avoids restarting the animation, which would
                // otherwise jump from the other option's total.
                if (!binding.vCheckboxSf.isSelected) {
                    view.updateExpressSelection(true)
                    view.refreshTotalPrice()
                }

                ViewClickResolver.reportViewClick(v)
            }
        }
    }

    class ExpressPtCheckboxClickListener(
        private val target: View,
        private val interval: Long,
        private val view: OrderCreatePrintView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (ClickTimeUtils.getLastClickTime(target, time) > interval || target is Checkable) {
                target.setClickTime(time)
                val checkbox = target as ImageView

                val binding = view.binding
                // Mirrors the SF checkbox listener, passing false to select the zero-fee option.
                if (!binding.vCheckboxPt.isSelected) {
                    view.updateExpressSelection(false)
                    view.refreshTotalPrice()
                }

                ViewClickResolver.reportViewClick(v)
            }
        }
    }

    class ExpressPtLayoutClickListener(
        private val target: View,
        private val interval: Long,
        private val view: OrderCreatePrintView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (ClickTimeUtils.getLastClickTime(target, time) > interval || target is Checkable) {
                target.setClickTime(time)
                val layPt = target as LinearLayout

                val binding = view.binding
                // Same logic as the zero-fee checkbox, so tapping either the row or its checkbox
                // selects that option.
                if (!binding.vCheckboxPt.isSelected) {
                    view.updateExpressSelection(false)
                    view.refreshTotalPrice()
                }

                ViewClickResolver.reportViewClick(v)
            }
        }
    }

    class ExpressSfLayoutClickListener(
        private val target: View,
        private val interval: Long,
        private val view: OrderCreatePrintView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            if (ClickTimeUtils.getLastClickTime(target, time) > interval || target is Checkable) {
                target.setClickTime(time)
                val laySt = target as LinearLayout

                val binding = view.binding
                // Row counterpart of ExpressSfCheckboxClickListener; its debounce time is recorded
                // on the row view, separately from the checkbox.
                if (!binding.vCheckboxSf.isSelected) {
                    view.updateExpressSelection(true)
                    view.refreshTotalPrice()
                }

                ViewClickResolver.reportViewClick(v)
            }
        }
    }
}
