/*
 * Declares the callback that refreshes a list of BackgroundBean items, with a nested listener that
 * receives width and height changes.
 */
package app.edit.background

import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundBean

interface BackgroundCallback {
    fun refresh(
        arrayList: ArrayList<BackgroundBean>,
        i: Int,
        j: Int,
        sizeListener: SizeListener,
        flag: Boolean
    )

    interface SizeListener {
        fun onSizeChanged(width: Int, height: Int)
    }
}
