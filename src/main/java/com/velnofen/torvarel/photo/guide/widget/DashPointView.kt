/*
 * Adapts DotStrokeIndicator to the guide pages: initIndicatorCount sets how many dots there are,
 * and each page selection moves the filled dot to that position.
 */
package com.velnofen.torvarel.photo.guide.widget

import android.content.Context
import android.util.AttributeSet
import com.renrolin.uix.widget.DotStrokeIndicator

/**
 * 页面圆点指示器: one dot per page, the selected page's dot filled.
 */
class DashPointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DotStrokeIndicator(context, attrs) {

    fun initIndicatorCount(count: Int) {
        setCount(count)
    }

    override fun onPageSelected(position: Int) {
        setPosition(position)
    }
}
