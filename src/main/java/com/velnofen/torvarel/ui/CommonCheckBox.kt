/*
 * Treats PermissionCheckBox's selected state as the checked state, starts unchecked, and reports
 * each real change to a single listener from setSelected.
 */
package com.velnofen.torvarel.ui

import android.content.Context
import android.util.AttributeSet
import com.velnofen.torvarel.requestpermission.PermissionCheckBox

/**
 * The agreement check box of the login, account deletion and photo tip screens: the permission
 * page's box (a tap toggles isSelected), starting unticked, and telling a listener of each change.
 */
class CommonCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PermissionCheckBox(context, attrs, defStyleAttr) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: CommonCheckBox, isChecked: Boolean)
    }

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        // Runs after the superclass constructor and before any listener can exist, so the starting
        // state is never reported.
        isSelected = false
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun setSelected(selected: Boolean) {
        // Compared before super changes the state, so setting the current value again stays
        // silent.
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed) {
            onCheckedChangeListener?.onCheckedChanged(this, selected)
        }
    }
}
