/*
 * Shows the refund request screen for one order, reached through an ARouter path. The user types a
 * reason and attaches images. onCreate inflates the binding before initView fills in the order id
 * and formatted amount and wires every listener. Text edits and image changes both call
 * changeState, which enables submit only when both inputs are present. Adding an image first
 * passes a PermissionsDispatcher storage check, then opens the system album, and the pick returns
 * through onActivityResult.
 */
package com.velnofen.torvarel.order.refund

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.order.refund.onPermissionResult
import app.order.refund.requestAlbumAccess
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.order.databinding.ActivityRefundBinding
import com.velnofen.torvarel.util.ImagePicker as AlbumPicker
import base.app.common.util.PriceFormatter as MoneyFormatter
import com.velnofen.torvarel.util.PermissionSettings
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
@Route(path = "/order/OrderRefundActivity")
class OrderRefundActivity : TitleBarActivity() {

    @JvmField
    @Autowired
    var order_id: String = ""
    /**
     * The amount arrives as a string and is passed to PriceFormatter for display.
     */
    @JvmField
    @Autowired
    var order_pay: String = ""

    /**
     * 绑定图片添加回调
     */
    private fun initView() {
        binding.tvOrderId.text = order_id
        binding.tvOrderPay.text = MoneyFormatter.format(order_pay).toString()

        // Tapping the image strip's add control starts the permission check instead of opening the
        // album directly.
        binding.imgContent.onAddClickListener = View.OnClickListener {
            requestAlbumAccess(this@OrderRefundActivity)
        }
        // 输入框输入内容变化
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current character count, where a null Editable counts as 0.
                binding.tvInputNum.text = (s?.length ?: 0).toString()
                changeState()
            }
        })
        binding.etInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            binding.etInput.isCursorVisible = hasFocus
        }
        binding.imgContent.listener = (object : ThreeImgLinearLayout.OnImgsChangedListener {
            override fun onImgsChanged(imgs: java.util.ArrayList<String>) {
                changeState()
            }
        })

        binding.tvContactService.setOnClickListener(
                ContactClickListener(
                        binding.tvContactService,
                        800,
                        this
                )
        )

        binding.tvOk.setOnClickListener(
                SubmitClickListener(
                        binding.tvOk,
                        800,
                        this
                )
        )
    }

    /**
     * Example: two images and the text "a" enable submit, while an empty image list or empty text
     * disables it.
     */
    fun changeState() {
        binding.tvOk.isEnabled = !binding.imgContent.imgs.isEmpty() && !TextUtils.isEmpty(
                binding.etInput.text
        )
    }

    /**
     * Any request code is accepted when the result is RESULT_OK. A missing Uri, or a Uri that
     * yields no path, adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            data?.data?.let { uri ->
                AlbumPicker.getPathFromUri(this, uri)?.let {
                    binding.imgContent.addImage(it)
                }
            }
        }
    }

    /* Permission Begin */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Results go on to onPermissionResult with this activity, which is how the annotated
        // methods below can be reached.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionResult(this, requestCode, grantResults)
    }

    @NeedsPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * PermissionsDispatcher treats this as the action that needs both storage permissions. It
     * opens the system album, and the chosen image comes back in onActivityResult.
     */
    fun openSystemAlbum() {
        AlbumPicker.openAlbum(this@OrderRefundActivity)
    }

    @OnNeverAskAgain(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * This runs when the user has chosen never to be asked again for storage access, and it sends
     * them to the permission settings.
     */
    fun openSystemPermissionWR() {
        PermissionSettings.openSettings(this@OrderRefundActivity)
    }
    /* Permission end */

    /* Base Method Begin */
    lateinit var binding: ActivityRefundBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRefundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("申请退款")
        setOnBackClickListener { onBackPressed() }
        initView()

    }
    /* Base Method end */

}
