/*
 * Builds a tappable row that flips its selected state on each accepted click and shows a checked
 * or unchecked icon to match. It starts selected. A click first passes a repeat-click filter based
 * on the time since the last recorded click, then records the new time, toggles selection and
 * reports the click. setSelected is overridden, so the icon follows every change in selection,
 * whether it comes from a click or from a caller.
 */
package com.velnofen.torvarel.requestpermission

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import app.sdk.setClickTime
import com.velnofen.torvarel.R
import com.velnofen.torvarel.databinding.ViewRequestPermissionCheckboxBinding
import app.sdk.ClickTimeUtils
import report.core.view.ViewClickResolver

open class PermissionCheckBox : LinearLayout {

    /**
     * As a property initializer, this runs before the constructor body, so binding is ready when
     * isSelected = true there reaches setSelected below.
     */
    private val binding: ViewRequestPermissionCheckboxBinding =
        ViewRequestPermissionCheckboxBinding.bind(
            View.inflate(
                context,
                R.layout.view_request_permission_checkbox,
                this
            )
        )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        isSelected = true

        background = resources.getDrawable(R.drawable.bg_permission_cb)

        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val clickTime = System.currentTimeMillis()
                val property = ClickTimeUtils.clickInterval(this@PermissionCheckBox, clickTime)

                // Ignore repeated clicks within 800 ms, except for checkable views
                if (property <= 800 && this@PermissionCheckBox !is Checkable) {
                    return
                }

                // Only accepted clicks record a time, since ignored ones return above.
                setClickTime(this@PermissionCheckBox, clickTime)

                // Assigning isSelected goes through the setSelected override, so the icon changes
                // with the state.
                isSelected = !isSelected

                // The report comes after the toggle, so the reported view already holds its new
                // selected state.
                ViewClickResolver.reportViewClick(v)
            }

        })
    }

    override fun setSelected(selected: Boolean) {
        // super runs first so the view's state is updated before the icon is swapped.
        super.setSelected(selected)
        if (selected) {
            binding.ivCb.setImageResource(R.mipmap.icon_cb_selected)
        } else {
            binding.ivCb.setImageResource(R.mipmap.icon_cb_un_selected)
        }
    }


}
