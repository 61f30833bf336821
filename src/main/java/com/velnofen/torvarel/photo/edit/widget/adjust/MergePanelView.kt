/*
 * Shows two seek bars that edit a merge setting: the border bar reports its value as blur and the
 * merge bar as strong. Both start at fixed defaults, can be loaded from or read back as a
 * MergeInfo, and forward each progress change to one listener set through setProgressCallbacks.
 * While a bar is dragged its text is shown, then hidden a second after release; setActive enables
 * or disables both together.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.MergeInfo
import com.velnofen.torvarel.photo.databinding.ViewMergePannelBinding

class MergePanelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These start values are applied in init before the listeners are attached, so they reach no
     * callback.
     */
    private val defaultBorderProgress = 5
    private val defaultMergeProgress = 10

    private var binding: ViewMergePannelBinding
    /**
     * This stays null until setProgressCallbacks is called, and changes made before then are
     * dropped.
     */
    private var progressCallback: ProgressListener? = null

    init {
        val view = View.inflate(context, R.layout.view_merge_pannel, this)
        binding = ViewMergePannelBinding.bind(view)

        clipChildren = false

        binding.sbBorder.progress = defaultBorderProgress
        binding.sbMerge.progress = defaultMergeProgress

        binding.sbBorder.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This fires for user drags and for programmatic changes such as setMergeInfo,
            // whenever the value actually changes.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progressCallback?.onBlurChanged(binding.sbBorder.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.sbBorder.setShowText(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Leave the dragging state a second after the touch ends
                postDelayed({ binding.sbBorder.setShowText(false) }, 1000L)
            }
        })

        binding.sbMerge.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                progressCallback?.onStrongChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                binding.sbMerge.setShowText(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                postDelayed({ binding.sbMerge.setShowText(false) }, 1000L)
            }
        })
    }

    /**
     * This replaces any earlier listener; strong receives merge bar values and blur receives
     * border bar values.
     */
    fun setProgressCallbacks(
            strong: (Int) -> kotlin.Unit,
            blur: (Int) -> kotlin.Unit,
    ) {
        progressCallback = CallbackAdapter(strong, blur)
    }

    /**
     * Once a listener is set, loading values that differ from the current ones also invokes it
     * with the new values.
     */
    fun setMergeInfo(mergeInfo: MergeInfo) {
        binding.sbBorder.progress = mergeInfo.blur
        binding.sbMerge.progress = mergeInfo.strong
    }

    /**
     * The result is built from the current positions of the border and merge bars, in that order.
     */
    fun getMergeInfo(): MergeInfo {
        return MergeInfo(binding.sbBorder.progress, binding.sbMerge.progress)
    }

    fun setActive(enabled: Boolean) {
        binding.sbMerge.isEnabled = enabled
        binding.sbBorder.isEnabled = enabled
    }

    /**
     * Adapts the two lambdas to ProgressListener, so the bar listeners need only one nullable
     * reference.
     */
    private class CallbackAdapter(
            private val strongCallback: (progress: Int) -> Unit,
            private val blurCallback: (progress: Int) -> Unit
    ) : ProgressListener {

        override fun onStrongChanged(progress: Int) {
            strongCallback(progress)
        }

        override fun onBlurChanged(progress: Int) {
            blurCallback(progress)
        }
    }

    interface ProgressListener {
        fun onStrongChanged(progress: Int)
        fun onBlurChanged(progress: Int)
    }
}
