/*
 * Lets the user pick a dress from three tabbed catalogues, open an eraser sub-panel with undo and
 * redo, and save or restore that state. The constructor inflates the layout, ties all tabs to one
 * shared clothes panel, attaches click listeners that call back into this view, then fills the
 * catalogues and hides the view. Picks from the clothes panel pass through onDressClickListener,
 * which marks the matching entry in every list, shows or hides the eraser icon, refreshes the VIP
 * tip and then notifies the outer listener. saveState and recoverState convert the current dress
 * and eraser history to and from a DressInfo, with dressId -1 standing for the default entry. Tab
 * indexes follow tabList order: 0 woman, 1 man, 2 child.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.dress

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.edit.touch.EraserHistory
import app.edit.touch.TouchController
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.DressInfo
import com.velnofen.torvarel.photo.databinding.ViewDressPannelBinding

class DressPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Current dress, null until a pick or restore; saveState and setVisibility read it to choose
     * the stored id and the tab.
     */
    var selectedDress: DressBean? = null

    /**
     * Filled once by createDress; the isSelected flags of its entries are rewritten on every pick
     * and restore.
     */
    private val manDress = ArrayList<DressBean>()

    private val womanDress = ArrayList<DressBean>()

    private val childDress = ArrayList<DressBean>()

    /**
     * Index order is woman, man, child; chooseTab, TabClickListener, recoverState and
     * setVisibility all depend on this order.
     */
    private val tabList = ArrayList<DressTab>()
    /**
     * Outer receiver of picks; recoverState calls it too, not only real taps.
     */
    var listener: DressItem.DressClickListener? = null

    /**
     * Its TouchController and history back the eraser icon and the undo and redo buttons.
     */
    var eraserPanelView = EraserPanelView(context)

    /**
     * When false, tapping the eraser icon shows a dialog instead of opening the eraser panel;
     * changed through hasBgColor.
     */
    var eraserEnable = true

    var binding: ViewDressPannelBinding

    init {
        inflate(context, R.layout.view_dress_pannel, this).apply {
            binding = ViewDressPannelBinding.bind(this)

            // All three tabs drive the same clothes panel, so switching tabs swaps that panel's
            // content.
            binding.tabMan.bindPannel(binding.clothesPannel)
            binding.tabWoman.bindPannel(binding.clothesPannel)
            binding.tabChild.bindPannel(binding.clothesPannel)

            tabList.add(binding.tabWoman)
            tabList.add(binding.tabMan)
            tabList.add(binding.tabChild)

            // Each listener carries its list position, which it later passes to chooseTab.
            tabList.forEachIndexed { index, dressTab ->
                dressTab.setOnClickListener(TabClickListener(dressTab, this@DressPanelView, index))
            }

            binding.ivEraser.setOnClickListener(
                EraserClickListener(
                    binding.ivEraser,
                    this@DressPanelView,
                    context
                )
            )
            binding.ivNext.setOnClickListener(NextClickListener(binding.ivNext, this@DressPanelView))
            binding.ivPreview.setOnClickListener(PreviewClickListener(binding.ivPreview, this@DressPanelView))

            // The first callback shows undo and redo with enablement taken from the history, marks
            // the icon selected and hides the VIP tip; the second hides them, clears the mark and
            // restores the tip for the current dress. EraserClickListener reads that selected mark
            // to skip reopening the panel.
            eraserPanelView.setVisibilityListener({
                binding.ivPreview.isEnabled = eraserPanelView.eraser.eraserRecord.hasPrevious()
                binding.ivNext.isEnabled = eraserPanelView.eraser.eraserRecord.hasNextStep()
                binding.ivNext.visibility = View.VISIBLE
                binding.ivPreview.visibility = View.VISIBLE
                binding.ivEraser.isSelected = true
                binding.dressVipTip.hiddenWithAnim()
            }) {
                binding.ivNext.visibility = View.GONE
                binding.ivPreview.visibility = View.GONE
                binding.ivEraser.isSelected = false
                selectedDress?.let { binding.dressVipTip.refresh(it) }
            }

            // Keeps undo and redo enablement in step with every history change, including ones
            // made by those buttons.
            eraserPanelView.eraser.eraserRecord.setListener(object :
                EraserHistory.ChangeListener {
                override fun onChanged() {
                    binding.ivPreview.isEnabled = eraserPanelView.eraser.eraserRecord.hasPrevious()
                    binding.ivNext.isEnabled = eraserPanelView.eraser.eraserRecord.hasNextStep()
                }
            })


            initData()

            // The setVisibility override returns early for anything other than VISIBLE, so no tab
            // is re-chosen here.
            visibility = View.INVISIBLE
        }
    }

    /**
     * createDress appends to the lists without clearing them; this runs from init.
     */
    fun initData(){
        createDress()

        binding.tabMan.initData(manDress)
        binding.tabWoman.initData(womanDress)
        binding.tabChild.initData(childDress)

        binding.tabWoman.autoSelected()
    }

    /**
     * Builds 24 entries, eight per catalogue; ids 1 to 24 are what saveState stores and
     * recoverState matches. In each catalogue the two entries with vip = false are added first.
     */
    fun createDress(){
        val dress1 = DressBean(1, R.mipmap.icon_dress_woman0, R.mipmap.bitmap_dress_woman0,"女装7")
        val dress2 = DressBean(2, R.mipmap.icon_dress_woman1, R.mipmap.bitmap_dress_woman1,"女装4")
        val dress3 = DressBean(3, R.mipmap.icon_dress_woman2, R.mipmap.bitmap_dress_woman2,"女装2", vip = false)
        val dress4 = DressBean(4, R.mipmap.icon_dress_man0, R.mipmap.bitmap_dress_man0,"男装1", vip = false)
        val dress5 = DressBean(5, R.mipmap.icon_dress_man1, R.mipmap.bitmap_dress_man1,"男装5")
        val dress6 = DressBean(6, R.mipmap.icon_dress_man2, R.mipmap.bitmap_dress_man2,"男装4")
        val dress7 = DressBean(7, R.mipmap.icon_dress_child0, R.mipmap.bitmap_dress_child0,"童装3")
        val dress8 = DressBean(8, R.mipmap.icon_dress_child1, R.mipmap.bitmap_dress_child1,"童装5")
        val dress9 = DressBean(9, R.mipmap.icon_dress_child2, R.mipmap.bitmap_dress_child2,"童装4")

        val dress10 = DressBean(10, R.mipmap.icon_dress_woman3, R.mipmap.bitmap_dress_woman3,"女装6")
        val dress11 = DressBean(11, R.mipmap.icon_dress_woman4, R.mipmap.bitmap_dress_woman4,"女装8")
        val dress12 = DressBean(12, R.mipmap.icon_dress_woman5, R.mipmap.bitmap_dress_woman5,"女装5")
        val dress13 = DressBean(13, R.mipmap.icon_dress_woman6, R.mipmap.bitmap_dress_woman6,"女装3")
        val dress14 = DressBean(14, R.mipmap.icon_dress_woman7, R.mipmap.bitmap_dress_woman7,"女装1", vip = false)

        val dress15 = DressBean(15, R.mipmap.icon_dress_man3, R.mipmap.bitmap_dress_man3,"男装6")
        val dress16 = DressBean(16, R.mipmap.icon_dress_man4, R.mipmap.bitmap_dress_man4,"男装3")
        val dress17 = DressBean(17, R.mipmap.icon_dress_man5, R.mipmap.bitmap_dress_man5,"男装7")
        val dress18 = DressBean(18, R.mipmap.icon_dress_man6, R.mipmap.bitmap_dress_man6,"男装8")
        val dress19 = DressBean(19, R.mipmap.icon_dress_man7, R.mipmap.bitmap_dress_man7,"男装2", vip = false)

        val dress20 = DressBean(20, R.mipmap.icon_dress_child3, R.mipmap.bitmap_dress_child3,"童装8")
        val dress21 = DressBean(21, R.mipmap.icon_dress_child4, R.mipmap.bitmap_dress_child4,"童装1", vip = false)
        val dress22 = DressBean(22, R.mipmap.icon_dress_child5, R.mipmap.bitmap_dress_child5,"童装6")
        val dress23 = DressBean(23, R.mipmap.icon_dress_child6, R.mipmap.bitmap_dress_child6,"童装2", vip = false)
        val dress24 = DressBean(24, R.mipmap.icon_dress_child7, R.mipmap.bitmap_dress_child7,"童装7")

        // The add order, not the id order, is the list order that initData hands to each tab.
        womanDress.add(dress14)
        womanDress.add(dress3)
        womanDress.add(dress13)
        womanDress.add(dress2)
        womanDress.add(dress12)
        womanDress.add(dress10)
        womanDress.add(dress1)
        womanDress.add(dress11)

        manDress.add(dress4)
        manDress.add(dress19)
        manDress.add(dress16)
        manDress.add(dress6)
        manDress.add(dress5)
        manDress.add(dress15)
        manDress.add(dress17)
        manDress.add(dress18)

        childDress.add(dress21)
        childDress.add(dress23)
        childDress.add(dress7)
        childDress.add(dress9)
        childDress.add(dress8)
        childDress.add(dress22)
        childDress.add(dress24)
        childDress.add(dress20)
    }

    /**
     * Wraps the outer listener so local selection, the eraser icon and the tip are updated before
     * it hears about a pick.
     */
    fun onDressClickListener(l: DressItem.DressClickListener) {
        this.listener = l

        binding.clothesPannel.onDressClickListener(object : DressItem.DressClickListener {
            override fun onDressPicked(dress: DressBean?) {
                selectedDress = dress
                // Matching is by resId across all three lists, so the picked image's entry is
                // marked in whichever tab holds it and every other entry is cleared.
                manDress.forEach { it.isSelected = it.resId == dress!!.resId }
                womanDress.forEach { it.isSelected = it.resId == dress!!.resId }
                childDress.forEach { it.isSelected = it.resId == dress!!.resId }
                // The default entry has id -1 and hides the eraser icon; any other id shows it.
                if (selectedDress!!.dressId == -1) {
                    hiddenEraser()
                } else {
                    showEraser()
                }
                binding.dressVipTip.refresh(dress!!)
                listener?.onDressPicked(dress)
            }
        })
    }

    fun onVipTipClick(l: OnClickListener) {
        binding.dressVipTip.setOnClickListener(VipTipClickListener(binding.dressVipTip, l))
    }

    /**
     * Only stores the flag; EraserClickListener reads it when the icon is tapped.
     */
    fun hasBgColor(hasColor: Boolean) {
        eraserEnable = hasColor
    }

    fun chooseDress() {
    }

    /**
     * Only the tab at index gets needScroll updated; every tab's selected state is rewritten.
     * Example: chooseTab(1, true) selects the man tab with needScroll true and deselects woman and
     * child.
     */
    fun chooseTab(index: Int, needScroll: Boolean) {
        tabList.forEachIndexed { i, dressTab ->
            if (i == index) {
                dressTab.needScroll = needScroll
            }
            dressTab.isSelected = i == index
        }
    }

    /**
     * After 350 ms it taps the default entry through the clothes panel's own click handling, while
     * the tip is hidden at once.
     */
    fun clearDress() {
        postDelayed({
            binding.clothesPannel.binding.dressDefault.performItemClick()
        }, 350);

        binding.dressVipTip.hiddenWithAnim()
    }

    fun eraser(): TouchController {
        return eraserPanelView.eraser
    }

    /**
     * Eraser history is restored first; the default dress is assumed until a catalogue entry
     * matches the id.
     */
    fun recoverState(dressInfo: DressInfo) {
        dressInfo.eraserData?.let { eraserPanelView.eraser.eraserRecord.restoreFrom(it) }

        val dressId = dressInfo.dressId
        selectedDress = binding.clothesPannel.defaultDress

        // -1 means no catalogue match; 0, 1 and 2 follow tabList order. Example: dressId 19 is in
        // manDress, so that entry becomes selectedDress and tab 1 is chosen without scrolling.
        var chosenTabIndex = -1
        manDress.forEach { it.isSelected = it.dressId == dressId; if(it.isSelected){selectedDress = it; chosenTabIndex = 1;} }
        womanDress.forEach { it.isSelected = it.dressId == dressId; if(it.isSelected){selectedDress = it; chosenTabIndex = 0;} }
        childDress.forEach { it.isSelected = it.dressId == dressId; if(it.isSelected){selectedDress = it; chosenTabIndex = 2;} }

        // For -1 the default entry is marked explicitly, since no catalogue entry has that id.
        if (dressId == -1) {
            binding.clothesPannel.defaultDress.isSelected = true
            hiddenEraser()
        } else {
            showEraser()
        }

        // An id that is neither -1 nor in any list keeps the default dress, leaves the eraser icon
        // shown and falls back to the woman tab.
        if (chosenTabIndex >= 0) {
            chooseTab(chosenTabIndex, false)
        } else {
            binding.tabWoman.autoSelected()
        }

        binding.dressVipTip.refresh(selectedDress!!)
        listener?.onDressPicked(selectedDress)
    }

    /**
     * Pairs the eraser history with the selected id, or -1 when nothing is selected, which
     * recoverState reads back as the default dress.
     */
    fun saveState(): DressInfo {
        val history = this.eraserPanelView.eraser.eraserRecord.toEraserList()
        selectedDress?.let {
            return DressInfo(dressId = it.dressId, eraserData = history)
        }
        return DressInfo(dressId = -1, eraserData = history)
    }

    /**
     * 显示eraser图标
     */
    fun showEraser(){
        // The early return stops repeated calls from replaying the pop-in; scale runs 0 to 1.2 to
        // 1 over 300 ms.
        if (binding.ivEraser.visibility == View.VISIBLE){ return }

        binding.ivEraser.visibility = View.VISIBLE
        val funAnimatioX = ObjectAnimator.ofFloat(binding.ivEraser, "scaleX", 0f, 1.2f, 1f)
        val funAnimatioY = ObjectAnimator.ofFloat(binding.ivEraser, "scaleY", 0f, 1.2f, 1f)

        val set = AnimatorSet()
        set.duration = 300
        set.playTogether(funAnimatioX, funAnimatioY)
        set.start()
    }

    /**
     * 隐藏eraser图标
     */
    fun hiddenEraser(){
        // Visibility changes only when the shrink ends, so a second call within those 300 ms still
        // passes this check.
        if (binding.ivEraser.visibility == View.INVISIBLE){ return }

        val funAnimatioX = ObjectAnimator.ofFloat(binding.ivEraser, "scaleX", 1f, 0f)
        val funAnimatioY = ObjectAnimator.ofFloat(binding.ivEraser, "scaleY", 1f, 0f)

        val set = AnimatorSet()
        set.duration = 300
        set.playTogether(funAnimatioX, funAnimatioY)
        set.start()
        set.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Until this runs the icon stays VISIBLE at scale 0, which is what showEraser
                // checks.
                binding.ivEraser.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    /**
     * On becoming visible with a dress selected, re-selects the tab holding it without scrolling;
     * the default dress is in no list, so the tabs stay as they are.
     */
    override fun setVisibility(visible: Int) {
        super.setVisibility(visible)
        if (visible != VISIBLE || selectedDress == null) {
            return
        }
        when {
            manDress.contains(selectedDress) -> {
                chooseTab(1, false)
            }

            womanDress.contains(selectedDress) -> {
                chooseTab(0, false)
            }

            childDress.contains(selectedDress) -> {
                chooseTab(2, false)
            }
        }
    }

    /**
     * The tip is left as is when nothing is selected.
     */
    fun refreshDress() {
        binding.clothesPannel.notifyDataSetChanged();
        selectedDress?.let { binding.dressVipTip.refresh(it) }
    }

}
