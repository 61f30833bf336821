package com.velnofen.torvarel.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that a circular reveal (ViewAnimationUtils) opens and closes; the platform clips it.
 */
open class ClipRevealFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
