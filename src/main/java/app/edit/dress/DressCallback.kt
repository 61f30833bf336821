/*
 * Declares the callback that refreshes a list of DressBean items; its nested listener receives
 * size changes and a reset request.
 */
package app.edit.dress

import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressBean

interface DressCallback {
    fun refresh(
        arrayList: ArrayList<DressBean>,
        i: Int,
        j: Int,
        dressActionListener: DressActionListener,
        flag: Boolean
    )

    interface DressActionListener {
        fun onSizeChanged(width: Int, height: Int)
        fun onReset()
    }
}
