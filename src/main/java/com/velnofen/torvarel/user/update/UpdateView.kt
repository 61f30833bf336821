/*
 * Vertical, centered update prompt that shows the version and description from an UpdateData and
 * passes taps on its update and close controls to the update and cloes callbacks.
 * UpdateDialog.create binds the data and replaces both callbacks; until then they are no-op
 * objects. Taps on each control are throttled against the time last stored on that control.
 */
package com.velnofen.torvarel.user.update

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import com.renrolin.uix.data.Bindable
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.databinding.ViewUpdateBinding
import report.core.view.ViewClickResolver

class UpdateView : LinearLayout , Bindable<UpdateData> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        initViews()
    }


    lateinit var binding: ViewUpdateBinding
    var update: () -> Unit = DefaultUpdateAction
    var cloes: () -> Unit = DefaultCloseAction

    private fun initViews() {
        // Inflating with this as root attaches the layout to this view, so binding is ready before
        // any call to bind.
        binding = ViewUpdateBinding.bind(View.inflate(context, R.layout.view_update, this))
        val tvUpdate = binding.tvUpdate
        tvUpdate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (ClickTimeUtils.elapsedSinceLastClick(tvUpdate, currentTimeMillis) > 800L || tvUpdate is Checkable) {
                tvUpdate.setClickTime(currentTimeMillis)
                update.invoke()
                ViewClickResolver.reportViewClick(it)
            }
        }

        val ivClose = binding.ivClose
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (ClickTimeUtils.elapsedSinceLastClick(ivClose, currentTimeMillis) > 800L || ivClose is Checkable) {
                ivClose.setClickTime(currentTimeMillis)
                cloes.invoke()
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    override fun bind(data: UpdateData?) {
        // Null data leaves the texts and the close button as the layout defines them.
        data ?: return

        // The default update2v of 1.0.0 is shown as V1.0.0.
        binding.tvUpdateCode.text = "V${data.update2v}"
        binding.tvUpdateContent.text = data.des
        // Hiding close for update_type 2 matches the non-cancelable dialog and leaves the update
        // button as the only control.
        binding.ivClose.visibility = if (data.update_type == 2) View.GONE else View.VISIBLE
    }

    object DefaultUpdateAction : () -> Unit {
        override fun invoke() {
            return
        }
    }

    object DefaultCloseAction : () -> Unit {
        override fun invoke() {
            return
        }
    }

}
