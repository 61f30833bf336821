/*
 * Holds one dress option's ids, display name and selection flag. isVip reports the lock only for
 * users whom LoginHelper does not mark as VIP.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import androidx.annotation.Keep
import app.user.login.LoginHelper

@Keep
data class DressBean(
    val dressId: Int = -1,
    val iconId: Int = -1,
    val resId: Int = -1,
    val resName: String = "",
    var isSelected: Boolean = false,
    var vip: Boolean = true
) {
    val isVip: Boolean
        get() {
            if (LoginHelper.isVip()) {
                return false
            }
            return vip
        }
}
