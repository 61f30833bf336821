/*
 * Shows an order summary for an ID-photo format, loads the commodity price, and runs order
 * creation from the confirm button. bind fills the labels and preview, sets vip from the data,
 * then getGoodList loads goodData and updatePriceUi redraws the price and button. A confirm click
 * that passes the login check goes uploadAndCompress → createOrder → onOrderCreated: compress the
 * photo to 480×480, upload it, upload the original, post the order, then open either the detail
 * page or a payment chooser. formatData, goodData and vip are shared by these steps. Every failure
 * ends in showCreateFailed, whose retry starts again at uploadAndCompress.
 */
package com.velnofen.torvarel.order.create.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.LoadingDialog
import com.renrolin.uix.data.Bindable
import com.renrolin.util.ContextUtil
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.order.R
import com.velnofen.torvarel.order.databinding.ViewOrderCreateBinding
import com.velnofen.torvarel.ui.dialog.BottomMenu
import com.velnofen.torvarel.user.event.UpdateOrderRefreshEvent
import com.velnofen.torvarel.user.event.UpdateUserInfoEvent
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.OrderFormatData
import com.velnofen.torvarel.user.js.WebActivity
import app.user.login.LoginHelper
import app.account.info.CosImageUploader
import app.sdk.lastClickTime
import app.compress.CompressConfig
import app.compress.CompressOptions
import app.compress.CompressTask
import app.compress.Compressor
import app.compress.LocalMedia as MediaFile
import app.torvarel.config.AppUrls
import app.order.CertPhotoLayout
import app.order.OrderApi
import app.order.UrlCodec
import com.velnofen.torvarel.ui.dialog.DialogBuilder
import com.velnofen.torvarel.widget.toast.ToastUtil2
import com.velnofen.torvarel.util.EventBusHelper as EventUtil
import base.app.common.util.PriceFormatter
import report.core.view.ViewClickResolver
import dialog.event.DialogEventManager

class OrderCreateView : RelativeLayout, Bindable<FormatData> {
    /**
     * Assigned in the three-argument constructor, which both shorter constructors delegate to, so
     * it is set before any other member runs.
     */
    private lateinit var binding: ViewOrderCreateBinding

    /**
     * Null until getGoodList succeeds with a non-null commodityInfo. While it is null the confirm
     * click starts no order, and createOrder sends "" as the commodity id.
     */
    private var goodData: GetGoodData? = null
    /**
     * Copied from the bound data in bind and changed by refreshVip. It picks the price display and
     * is the isVip passed to createOrder, which decides between the detail page and the payment
     * chooser.
     */
    private var vip = false
    var formatData: FormatData? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setBackgroundResource(R.color.backgroundColorFA)
        // Inflating with this as the root attaches the layout to the view, so the binding is made
        // over the returned view.
        val view = inflate(context, R.layout.view_order_create, this)
        binding = ViewOrderCreateBinding.bind(view)
        val tvCreateOrderOk = binding.tvCreateOrderOk
        tvCreateOrderOk.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 防止重复点击,800ms内只响应一次
            if (currentTimeMillis - tvCreateOrderOk.lastClickTime > 800L || tvCreateOrderOk is Checkable) {
                tvCreateOrderOk.lastClickTime = currentTimeMillis
                // Without commodity data the click is only reported.
                if (goodData != null) {
                    // The order flow is passed to LoginHelper.requireLogin as a Runnable and does
                    // not run directly in this listener.
                    LoginHelper.requireLogin(it.context, Runnable {
                        formatData?.let<FormatData, Unit> { data ->
                            if (!TextUtils.isEmpty(data.imgUrl)) {
                                uploadAndCompress(data)
                            }
                        }
                    })
                }
                // Reported for every click that passes the throttle, including those that start no
                // order.
                ViewClickResolver.reportViewClick(it)
            }
        }
    }
    /**
     * Both callbacks post to the UI thread because they touch views or show dialogs.
     */
    private fun getGoodList(){
        DataX.getMinerService(OrderApi::class.java)
            .getGoodList("2","photo-price-3",object : DataMiner.DataMinerObserver{
                override fun onDataSuccess(miner: DataMiner) {
                    val entity = miner.getData<OrderApi.GoodListEntity>()
                    TaskUtil.postOnUiThread{
                        // A null responseData leaves goodData null, so updatePriceUi shows dashes
                        // and disables the button.
                        goodData = entity.responseData?.commodityInfo
                        updatePriceUi(goodData)
                    }
                }
                override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
                    TaskUtil.postOnUiThread{
                        // The dialog cannot be dismissed by an outside touch. Cancel finishes the
                        // host activity and confirm calls getGoodList again, as often as the user
                        // retries.
                        DialogBuilder.create(context)
                            .title("获取商品信息失败")
                            .message("请尝试点击重试")
                            .cancelText("退出")
                            .confirmText("重试")
                            .confirmColor(ContextCompat.getColor(context,R.color.textColor_theme))
                            .onCancel { ContextUtil.getActivity(it.context)?.finish() }
                            .onConfirm{getGoodList()}
                            .setCanceledOnTouchOutside(false)
                            .show()
                    }
                    return true
                }
            })
            .work()
    }
    /**
     * 创建订单
     */
    private fun createOrder(isVip:Boolean,
                            orderFormatData: OrderFormatData) {
        // Hidden again either by the success handler of the order request or by showCreateFailed.
        LoadingDialog.show(context,"订单创建中...")
        // Uploads the original image; the value handed to the success callback replaces imgUrl
        // before the request is built.
        CosImageUploader.uploadImage(orderFormatData.imgUrl,{
            //上传成功
            orderFormatData.imgUrl = it
            val user = LoginHelper.getCurrentUser()
            val token = user?.token?:""
            // The flag comes from LoginHelper at request time, while the isVip argument (the
            // view's vip field) only chooses the navigation after success.
            val vipFlag = if (LoginHelper.isVip()) "1" else "0"
            // Both URLs are encoded here, after both uploads have finished; thumbUrl was replaced
            // by its upload result in uploadAndCompress.
            orderFormatData.thumbUrl = UrlCodec.encodeUrl(orderFormatData.thumbUrl)
            orderFormatData.imgUrl = UrlCodec.encodeUrl(orderFormatData.imgUrl)
            DataX.getMinerService(OrderApi::class.java)
                .createOrder(
                    vipFlag,
                    token,
                    goodData?.commodityId?:"",
                    "1","2",
                    orderFormatData,
                    object : DataMiner.DataMinerObserver{
                    override fun onDataSuccess(miner: DataMiner) {
                        val entity = miner.getData<OrderApi.CreateOrderEntity>()
                        TaskUtil.postOnUiThread{
                            // 隐藏对话框
                            LoadingDialog.hide()
                            // A non-null inner data marks success. Otherwise the server message is
                            // shown as a toast, and a message containing "会员失效" also posts
                            // UpdateUserInfoEvent. With a null message the loading dialog just
                            // closes with nothing shown.
                            if (entity.data.data!=null){
                                EventUtil.post(UpdateOrderRefreshEvent())
                                onOrderCreated(isVip,entity.data.data.orderId)
                            }else{
                                entity.data.msg?.let {
                                    if (it.contains("会员失效")){
                                        EventUtil.post(UpdateUserInfoEvent())
                                    }
                                    ToastUtil2.show(ToastUtil2.ToastType.FORCE, DataX.getApplicationContext(),it,R.drawable.ic_toast)
                                }
                            }
                        }
                    }

                    override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
                        TaskUtil.postOnUiThread{
                            // A request error shows the failure dialog with its default message.
                            showCreateFailed()
                        }
                        return true
                    }
                })
                .work()
        },{s,msg->
            TaskUtil.postOnUiThread{
                showCreateFailed(msg)
            }
        }, null)
    }

    /**
     * Closes any loading dialog first. The retry restarts at uploadAndCompress, so compression and
     * both uploads run again with the current formatData.
     */
    private fun showCreateFailed(msg:String = "上传失败,请重试"){
        LoadingDialog.hide()
        DialogBuilder.create(context)
            .title("哎呀！创建失败了！")
            .message("请尝试点击重新创建")
            .cancelText("取消")
            .confirmText("重新创建")
            .confirmColor(ContextCompat.getColor(context,R.color.textColor_theme))
            .onConfirm{
                formatData?.let { it1 ->
                    if (!TextUtils.isEmpty(it1.imgUrl)) {
                        uploadAndCompress(it1)
                    }
                }
            }
            .setCanceledOnTouchOutside(false)
            .show()
    }

    private fun navigateToDetail(id: String) {
        // Opens the order detail route with the id under the "order_id" extra.
        ARouter.getInstance().build("/order/OrderDetailActivity")
            .withString("order_id",id)
            .navigation()
    }

    /**
     * 订单创建成功
     * */
    private fun onOrderCreated(isVip: Boolean,id:String) {
        // For VIP orders payment is skipped and the detail page opens at once.
        if (isVip){
            navigateToDetail(id)
            return
        }
        // Item 0 selects "WXPAY" and any other index "ALIPAY".
        BottomMenu.createNotCancel(context, arrayOf("微信","支付宝")) { _, which ->
            val payment = if (which == 0) "WXPAY" else "ALIPAY"
            val host = ContextUtil.getActivity(context)
            if(host is BaseActivity){
                // Registered only when the host is a BaseActivity. Any result for request 1001
                // opens the detail page, whatever its result code.
                host.addOnActivityResultListener(1001){activity, requestCode, resultCode, data->
                    if (requestCode==1001){
                        navigateToDetail(id)
                    }
                }
            }
            // PayActivity is started for a result with the same code 1001 that the listener above
            // waits for.
            ARouter.getInstance().build("/user/PayActivity")
                .withString("payment",payment)
                .withString("order_id",id)
                .navigation(host,1001)
        }.apply {
            // Leaving the menu without a choice still opens the order detail.
            setOnCancelListener {
                navigateToDetail(id)
            }
            show()
            // Inside apply, javaClass is the menu's class, so its simple name is the event
            // dispatched.
            DialogEventManager.dispatchDialogEvent(javaClass.simpleName)
        }
    }

    /**
     * 更新价格显示
     */
    private fun updatePriceUi(data: GetGoodData?) {
        // No commodity data: every price field shows "-" and the button is disabled with the
        // disabled background.
        if (data==null){
            binding.tvPriceDiscount.text = "-"
            binding.tvPrice.text = "-"
            binding.tvPriceTotal.text = "-"
            binding.tvCreateOrderOk.text = "-"
            binding.tvCreateOrderOk.isEnabled = false
            binding.tvCreateOrderOk.setBackgroundResource(R.drawable.common_btn_theme_gradient_disable_30)
        }else{
            val price = PriceFormatter.formatPrice(data.price)
            binding.tvPrice.text = price
            // VIP: the full price is shown as a discount, e.g. "-" followed by the formatted
            // price, and the total is the formatted amount for 0. Otherwise the total equals the
            // price.
            if (vip) {
                binding.tvPriceDiscount.text = "-" + price
                binding.tvPriceDiscount.setTextColor(ContextCompat.getColor(context, R.color.textColor_8))
                binding.tvCreateOrderOk.text = "免费下单"
                binding.tvPriceTotal.text = PriceFormatter.formatAmount(0f)
            } else {
                binding.tvCreateOrderOk.text = "立即支付"
                binding.tvPriceDiscount.text = "无优惠"
                binding.tvPriceDiscount.setTextColor(ContextCompat.getColor(context, R.color.textColor_3))
                binding.tvPriceTotal.text = price
            }
            binding.tvCreateOrderOk.isEnabled = true
            binding.tvCreateOrderOk.setBackgroundResource(R.drawable.common_btn_bg)
        }
    }

    /**
     * Compresses the selected image to fit 480×480 with compression on. The compressed path is
     * passed into OrderFormatData, and currentData.thumbUrl is then uploaded before createOrder
     * uploads the original.
     */
    private fun uploadAndCompress(data: FormatData) {
        LoadingDialog.show(context, "图片上传中...")

        val config = CompressConfig.create(
            CompressOptions.Builder().apply {
                maxWidth(480)
                maxHeight(480)
            }.build()
        ).apply { enableCompress = true }
        CompressTask(
            context, config,
            ArrayList<MediaFile>().apply {
                add(MediaFile.create(data.imgUrl))
            },
            object : Compressor.CompressResultListener {
                override fun onSuccess(result: ArrayList<MediaFile>?) {
                    // Continues only when the first result entry is non-null.
                    if (result?.get(0) != null) {
                        val currentData = OrderFormatData(
                            data.code.toString(),
                            data.isHDSize,
                            data.isVip, data.imgUrl, result[0].compressPath
                        )
                        // 压缩成功
                        CosImageUploader.uploadImage(currentData.thumbUrl, {
                            //上传成功
                            currentData.thumbUrl = it
                            // Reads vip when the upload callback fires, so a refreshVip during the
                            // upload changes the path taken.
                            createOrder(vip, currentData)
                        }, { s, msg ->
                            //上传失败,创建订单失败
                            TaskUtil.postOnUiThread{
                                showCreateFailed(msg)
                            }
                        }, null)
                    }
                }
                // A compression error shows the failure dialog with its default message.
                override fun onError(list: ArrayList<MediaFile>?, error: String?) {
                    TaskUtil.postOnUiThread{
                        showCreateFailed()
                    }
                }
            }).start()
    }
    /**
     * 更新证件照典型信息
     */
    fun updateTypesetting(data: FormatData?) {
        // Returns silently on null data or when CertFormat cannot parse it.
        data ?: return
        val parse = CertFormat.parse(data) ?: return
        var bitmap = BitmapFactory.decodeFile(data.getUrl())
        // 高清
        if (data.isHDSize) {
            // HD mode first scales the decoded bitmap to lPixelSize with filtering, so the layout
            // gets the HD pixel size.
            bitmap = Bitmap.createScaledBitmap(bitmap, parse.lPixelSize.width, parse.lPixelSize.height, true)
        }
        // The preview is the layout CertPhotoLayout builds from the bitmap and typSetting.
        val createPhotoLayout = CertPhotoLayout.createPhotoLayout(bitmap, parse.typSetting)
        binding.ivTypesetting.setImageBitmap(createPhotoLayout)
    }

    override fun bind(data: FormatData?) {
        // A null bind is ignored and the view keeps its previous state.
        formatData = data ?: return
        binding.ivIcon.load(data.imgUrl)
        updateTypesetting(formatData)
        binding.tvTitle.text=data.name
        binding.tvOrderName2.text=data.getHighTitle()
        binding.tvSize.text = data.printingSize + "mm"
        binding.tvFormat.text = data.format.uppercase()
        // 普清
        binding.tvPixel.text = data.normalSize + "px"
        binding.tvPixelH.text = data.highSize+"px"
        // vip is set before updatePriceUi below, so the price display follows the newly bound
        // data.
        vip = data.isVip
        if (vip) {
            binding.layGift.setBackgroundResource(R.drawable.bg_oreder_gift)
            binding.layGiftNor.visibility = View.GONE
            binding.tvGiftHd.visibility = View.VISIBLE
            binding.ivVipExclusive.visibility = View.GONE
            binding.tvOrderName2.text = "高清电子照片"
            binding.tvPixelH.setTextColor(ContextCompat.getColor(context, R.color.textColor_2))
            binding.tvPixelHTitle.setTextColor(ContextCompat.getColor(context, R.color.textColor_1))
            binding.tvPixelHTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.tvPixelHTitle.setTextColor(ContextCompat.getColor(context, R.color.textColor_theme))
            binding.tvPixelHTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_vip, 0)
            binding.tvPixelH.setTextColor(ContextCompat.getColor(context, R.color.textColor_theme))
            binding.tvOrderName2.text = "普清电子照片"
            binding.layGift.setBackgroundResource(R.drawable.bg_oreder_vip_go)
            binding.layGiftNor.visibility = View.VISIBLE
            binding.ivVipExclusive.visibility = View.VISIBLE
            val layGiftNor = binding.layGiftNor
            // The listener is only set in the non-VIP branch and uses the same 800 ms throttle as
            // the confirm button.
            layGiftNor.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 防止重复点击,800ms内只响应一次
                if (currentTimeMillis - layGiftNor.lastClickTime > 800L || layGiftNor is Checkable) {
                    layGiftNor.lastClickTime = currentTimeMillis
                    WebActivity.navigate(AppUrls.indexUrl, "", true, true)
                    ViewClickResolver.reportViewClick(it)
                }
            }
            binding.tvGiftHd.visibility = View.GONE
        }
        // Redraws with whatever goodData is already held. getGoodList then requests it again, so
        // each bind sends a new request.
        updatePriceUi(goodData)

        getGoodList()
    }

    /**
     * Rebinds only when the login VIP state differs from vip. It writes the new value into
     * formatData first so that bind reads it back.
     */
    fun refreshVip() {
        val isVip = LoginHelper.isVip()
        if (vip!=isVip){
            vip = isVip
            formatData?.isVip = vip
            bind(formatData)
        }
    }
}
