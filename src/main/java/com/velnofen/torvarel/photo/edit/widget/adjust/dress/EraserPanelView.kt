/*
 * Provides a bottom eraser panel that attaches itself over the activity's content view and slides
 * in and out. Its buttons are wired to the listener classes in this package, which call back into
 * selectErase, selectPan and hide. The slider drives the line width of the shared TouchController
 * and stores a separate size for each mode. show attaches the panel and starts erase mode; hide
 * slides it away and removes it.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar
import app.edit.touch.TouchController
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewEraserPannelBinding
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserHelpView
import kotlin.math.ceil

class EraserPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Internal so that HelpClickListener can reach ivEraserHelper.
     */
    internal val binding: ViewEraserPannelBinding
    val helpView: EraserHelpView = EraserHelpView(context)
    /**
     * The abort, confirm and reset paths reach the eraser record through this controller.
     */
    val eraser: TouchController = TouchController(context)
    val min = 5
    val max = 100
    /**
     * Slider step in size units is 95/99, about 0.96, so progress 0 maps to 5 and progress 99 maps
     * to 100.
     */
    val seekBarRate = (max - min) / 99f
    /**
     * Starts at the size for progress 49: 49 * 0.9596 + 5 = 52.02, truncated to 52. Pan size
     * starts at the same value.
     */
    private var eraseSize: Int = (49 * seekBarRate + min).toInt()
    private var panSize: Int = (49 * seekBarRate + min).toInt()
    private var visibilityListener: VisibilityListener? = null

    init {
        binding = ViewEraserPannelBinding.bind(View.inflate(context, R.layout.view_eraser_pannel, this))
        clipChildren = false
        with(binding) {
            sbSize.setMix(1)
            sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    bar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // fromUser is not checked, so any progress change that reaches this listener
                    // resizes the line. For example, progress 30 gives 5 + 28.79, truncated to 33.
                    eraser.setLineWidth((min + progress * seekBarRate).toInt())
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {
                    sbSize.setShowText(true)
                    eraser.resetPanel()
                }

                override fun onStopTrackingTouch(bar: SeekBar) {
                    // The final size is stored only for the selected mode. Dragging to 0 in pan
                    // mode saves panSize 5, while eraseSize stays 52 for the next selectErase.
                    if (itemErase.isSelected) {
                        eraseSize = (min + bar.progress * seekBarRate).toInt()
                    } else {
                        panSize = (min + bar.progress * seekBarRate).toInt()
                    }
                    // The value label stays visible for one second after release.
                    postDelayed({
                        sbSize.setShowText(false)
                    }, 1000)
                    eraser.removePanel()
                }
            })
            // Every button shares an 800 ms repeat-tap gap, and each listener holds a reference
            // back to this panel.
            itemAbort.setOnClickListener(
                AbortClickListener(
                    itemAbort,
                    800,
                    this@EraserPanelView
                )
            )
            itemReset.setOnClickListener(
                ResetClickListener(
                    itemReset,
                    800,
                    this@EraserPanelView
                )
            )
            itemConfirm.setOnClickListener(
                ConfirmClickListener(
                    itemConfirm,
                    800,
                    this@EraserPanelView
                )
            )
            itemPan.setOnClickListener(
                PanClickListener(
                    itemPan,
                    800,
                    this@EraserPanelView
                )
            )
            itemErase.setOnClickListener(
                EraseClickListener(
                    itemErase,
                    800,
                    this@EraserPanelView
                )
            )
            itemTitle.setOnClickListener(
                HelpClickListener(
                    itemTitle,
                    800,
                    this@EraserPanelView
                )
            )
        }
        visibility = View.GONE
    }

    /**
     * 选中编辑橡皮擦
     */
    fun selectErase() {
        // Erase and pan selection are exclusive; onStopTrackingTouch checks itemErase.isSelected
        // to pick which size to store.
        binding.itemErase.isSelected = true
        binding.itemPan.isSelected = false
        // Converts the stored size back to progress by inverting the slider mapping; ceil gives
        // the first progress that maps to the stored size, so 52 gives 49.
        binding.sbSize.progress = ceil((eraseSize - min) / seekBarRate).toInt()
        eraser.setLineWidth(eraseSize)
        eraser.saveMergeType(0)
    }

    /**
     * 选中编辑平移
     */
    fun selectPan() {
        binding.itemErase.isSelected = false
        binding.itemPan.isSelected = true
        // This uses the same inverse mapping as selectErase: with panSize 5, (5 - 5) / 0.96 gives
        // progress 0.
        binding.sbSize.progress = ceil((panSize - min) / seekBarRate).toInt()
        eraser.setLineWidth(panSize)
        eraser.saveMergeType(1)
    }

    /**
     * 隐藏组件
     */
    fun hide() {
        // Touch on the controller is switched off and listeners are told at once, before the
        // slide-out starts.
        eraser.setIsTouching(false)
        visibilityListener?.onHidden()
        // Posted to content, so the animation starts on a later main-thread turn and reads
        // content's measured height at that point.
        binding.content.post {
            animateHide()
        }
    }

    /**
     * 设置显示/隐藏监听
     */
    fun setVisibilityListener(onShow: () -> Unit, onHidden: () -> Unit) {
        // Replaces any previous listener; only one pair of callbacks is held at a time.
        this.visibilityListener = object : VisibilityListener {
            override fun onShow() {
                onShow.invoke()
            }

            override fun onHidden() {
                onHidden.invoke()
            }

        }
    }

    /**
     * 显示组件
     */
    fun show() {
        // Prevents attaching twice once the panel is visible. The panel becomes VISIBLE only
        // inside animateShow, after the posted call runs.
        if (visibility == View.VISIBLE) return
        // Each show starts in erase mode, restoring the slider to eraseSize.
        selectErase()
        eraser.setIsTouching(true)
        visibilityListener?.onShow()
        // INVISIBLE keeps the panel in layout so content can be measured for animateShow, without
        // drawing it at its rest position first.
        visibility = View.INVISIBLE
        // The context must be an Activity; the cast throws otherwise.
        val decorView = (context as Activity).window.decorView
        val container = decorView.findViewById<FrameLayout>(android.R.id.content)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        this.layoutParams = params
        // Added to the activity's content frame at full size; animateHide removes it again when
        // its animation ends.
        container.addView(this, params)
        binding.content.post {
            animateShow()
        }
        helpView.attachToActivity()
    }

    /**
     * 设置激活状态
     */
    fun setActive(isActive: Boolean) {
        binding.sbSize.isEnabled = isActive
    }

    /**
     * 显示/隐藏监听
     */
    interface VisibilityListener {
        fun onShow()
        fun onHidden()
    }

    companion object {
        /**
         * 隐藏动画
         */
        @JvmStatic
        private fun EraserPanelView.animateHide() {
            // Slides content down from its rest position by its own height over 350 ms.
            ValueAnimator.ofFloat(
                0f,
                binding.content.measuredHeight.toFloat()
            ).apply {
                duration = 350
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    updateHideTranslation(it)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Once off screen, the panel is gone and detached from its parent, so the
                        // next show() can add it again.
                        this@animateHide.visibility = View.GONE
                        if (this@animateHide.parent != null) {
                            (this@animateHide.parent as ViewGroup).removeView(this@animateHide)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
            // Runs right after start(), so the help view is detached before the slide-out
            // finishes.
            helpView.detach()
        }

        /**
         * 更新属性动画，隐藏
         */
        @JvmStatic
        private fun EraserPanelView.updateHideTranslation(animator: ValueAnimator) {
            binding.content.translationY = animator.animatedValue as Float
        }

        /**
         * 显示动画
         */
        @JvmStatic
        private fun EraserPanelView.animateShow() {
            visibility = View.VISIBLE
            // Starts one content height below rest and eases up to 0, mirroring animateHide.
            ValueAnimator.ofFloat(
                binding.content.measuredHeight.toFloat(),
                0f
            ).apply {
                duration = 350
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    updateShowTranslation(it)
                }
                start()
            }
        }


        /**
         * 更新属性动画，显示
         */
        @JvmStatic
        private fun EraserPanelView.updateShowTranslation(animator: ValueAnimator) {
            binding.content.translationY = animator.animatedValue as Float
        }
    }
}
