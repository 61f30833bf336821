/*
 * Declares the callback for regular format tabs: it reports the selected tab as a string,
 * initialises from one FormatData, and refreshes from a FormatData list with a size listener.
 */
package app.edit.regular

import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularTabBean
import com.velnofen.torvarel.user.format.FormatData

interface RegularTabCallback {
    fun findSelectedRegularTab(): String

    fun init(formatData: FormatData)

    fun refresh(
        arrayList: ArrayList<FormatData>,
        flag: Boolean,
        tabBean: RegularTabBean,
        tabSizeListener: TabSizeListener
    )

    interface TabSizeListener {
        fun onSizeChanged(width: Int, height: Int)
    }
}
