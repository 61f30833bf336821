/*
 * Hosts six tab labels, each bound in init to one adjustment panel, and switches among them by
 * selecting one tab and deselecting the rest. Caller callbacks are wrapped so events from the
 * beauty, makeup, background, dress and regular panels are dropped while the active flag is false.
 * Merge progress and the VIP tip are passed through without that check. Save, recover and clear
 * calls delegate straight to the matching panel, so a caller can snapshot and restore the edit
 * state. Background choices and recoveries also tell the dress panel whether a background with
 * both color ends is set.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.BeautyInfo
import com.velnofen.torvarel.photo.album.DressInfo
import com.velnofen.torvarel.photo.album.MakeupInfo
import com.velnofen.torvarel.photo.album.MergeInfo
import com.velnofen.torvarel.photo.databinding.ViewAdjustPannelBinding
import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundBean
import com.velnofen.torvarel.photo.edit.widget.adjust.background.BackgroundItem
import com.velnofen.torvarel.photo.edit.widget.adjust.beauty.BeautyBean
import com.velnofen.torvarel.photo.edit.widget.adjust.beauty.BeautyItem
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressBean
import com.velnofen.torvarel.photo.edit.widget.adjust.dress.DressItem
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupBean
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupItem
import com.velnofen.torvarel.photo.edit.widget.adjust.regular.RegularItem
import com.velnofen.torvarel.user.format.CColor
import com.velnofen.torvarel.user.format.CertFormateBean
import com.velnofen.torvarel.user.format.FormatData

import app.edit.touch.TouchController

class AdjustPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init from the inflated layout; every panel is reached through it.
     */
    var binding: ViewAdjustPannelBinding

    /**
     * The order tabs are added in fixes the indexes used by selectTab and by each tab's
     * DebouncedClickListener: 0 is merge and 5 is regular.
     */
    private val tabs = ArrayList<View>()
    /**
     * Starts false, so wrapped listeners ignore panel events and tab clicks do not switch tabs
     * until setActive or setActives sets it true.
     */
    private var active: Boolean = false

    /**
     * Last format passed to applyCertDefaults or applyCertBackground; null until either runs.
     */
    var cert: CertFormateBean? = null

    init {
        binding = ViewAdjustPannelBinding.bind(inflate(context, R.layout.view_adjust_pannel, this))

        orientation = VERTICAL

        binding.merge.bindPannel(binding.mergePannel)
        binding.beauty.bindPannel(binding.beautyPannel)
        binding.makeup.bindPannel(binding.makeupPannel)
        binding.dress.bindPannel(binding.dressPannel)
        binding.backgroud.bindPannel(binding.backgroundPanel)
        binding.regular.bindPannel(binding.regularPannel)

        tabs.add(binding.merge)
        tabs.add(binding.beauty)
        tabs.add(binding.makeup)
        tabs.add(binding.dress)
        tabs.add(binding.backgroud)
        tabs.add(binding.regular)

        // Selects the merge tab before any click listener exists; this runs whatever the active
        // flag is.
        selectTab(0)

        // Each listener carries its tab's index, so an accepted click selects that tab, with an
        // 800 ms debounce.
        tabs.forEachIndexed { index, adjustItem ->
            adjustItem.setOnClickListener(DebouncedClickListener(adjustItem, 800L, this, index))
        }
    }

    /**
     * Marks only tab i selected; an index outside 0..5 leaves no tab selected.
     */
    internal fun selectTab(i: Int) {
        tabs.forEachIndexed { index, b ->
            b.isSelected = index == i
        }
    }

    /**
     * Stores the format and seeds the background panel with its default and three color lists. It
     * hands the format to the regular panel and marks the dress panel as having a background
     * color, whatever the format's default is.
     */
    fun applyCertDefaults(c: CertFormateBean) {
        this.cert = c

        binding.backgroundPanel.apply {
            initData(c.defaultColor, c.baseColorList, c.seniorColorList, c.candyColorList)
        }
        binding.regularPannel.setCertFormat(c)
        binding.dressPannel.hasBgColor(true)
    }

    // Like applyCertDefaults, but leaves the regular panel untouched
    fun applyCertBackground(c: CertFormateBean) {
        this.cert = c

        binding.backgroundPanel.apply {
            initData(c.defaultColor, c.baseColorList, c.seniorColorList, c.candyColorList)
        }
        binding.dressPannel.hasBgColor(true)
    }

    fun refreshDress() {
        binding.dressPannel.refreshDress()
    }

    fun setAutoBeautyClickListener(autoBeauty: (Boolean) -> Unit) {
        binding.beautyPannel.onAutoBeautyClickListener(object : BeautyItem.OnItemClickListener {
            override fun onBeautyClick(beauty: BeautyBean) {
                if (!isActive()) {
                    return
                }
                // Passes the tapped item's selected state, not its numeric value.
                autoBeauty.invoke(beauty.isSelected)
            }
        })
    }

    fun toggleAutoBeauty() {
        binding.beautyPannel.switchAutoBeauty()
    }

    fun isAutoBeautyOpen(): Boolean {
        return binding.beautyPannel.isAutoBeautyOpen()
    }

    fun setBeautyClickListener(
        white: (Float) -> Unit,
        sharp: (Float) -> Unit,
        smooth: (Float) -> Unit
    ) {
        binding.beautyPannel.onBeautyClickListener(object : BeautyItem.OnItemClickListener {
            override fun onBeautyClick(beauty: BeautyBean) {
                if (!isActive()) {
                    return
                }
                // Type codes pick the callback: 1 goes to white, 2 to sharp and 3 to smooth. For
                // example, type 2 with value 0.4f calls sharp(0.4f); any other type is ignored.
                when (beauty.type) {
                    1 -> white.invoke(beauty.value)
                    2 -> sharp.invoke(beauty.value)
                    3 -> smooth.invoke(beauty.value)
                }
            }
        })
    }

    /**
     * Returns the beauty panel's snapshot; recoverBeauty takes the same type back.
     */
    fun saveBeautyState(): BeautyInfo {
        return binding.beautyPannel.saveState()
    }

    fun recoverBeauty(beautyInfo: BeautyInfo) {
        binding.beautyPannel.recoverState(beautyInfo)
    }

    fun recoverBeautyToLast() {
        binding.beautyPannel.recoverToLast()
    }

    fun saveDressState(): DressInfo {
        return binding.dressPannel.saveState()
    }

    fun clearDress() {
        binding.dressPannel.clearDress()
    }

    fun recoverDress(dressInfo: DressInfo) {
        binding.dressPannel.recoverState(dressInfo)
    }

    fun setMakeupClickListener(click: (MakeupBean?) -> Unit) {
        binding.makeupPannel.onMakeupClickListener(object : MakeupItem.OnMakeupSelectListener {
            override fun onMakeupSelected(bean: MakeupBean?) {
                if (!isActive()) {
                    return
                }
                // The bean may be null and is passed on as is, so the caller must handle a null
                // selection.
                click.invoke(bean)
            }
        })
    }

    fun saveMakeupState(): MakeupInfo {
        return binding.makeupPannel.saveState()
    }

    fun recoverMakeup(makeupInfo: MakeupInfo) {
        binding.makeupPannel.recoverState(makeupInfo)
    }

    fun recoverMakeupToLast() {
        binding.makeupPannel.recoverToLast()
    }

    fun getBackgroundState(): CColor {
        return binding.backgroundPanel.saveState()
    }

    fun setBackgroundClickListener(click: (BackgroundBean) -> Unit) {
        binding.backgroundPanel.onBackgroundClickListener(object : BackgroundItem.OnItemClickListener {
            override fun onItemClick(bg: BackgroundBean) {
                if (!isActive()) {
                    return
                }
                // The caller hears the choice before the dress panel's flag changes. A background
                // counts as colored only when both start and end are non-empty: start set with end
                // null gives hasBgColor(false).
                click.invoke(bg)
                if (bg.color.start.isNullOrEmpty() || bg.color.end.isNullOrEmpty()) {
                    binding.dressPannel.hasBgColor(false)
                } else {
                    binding.dressPannel.hasBgColor(true)
                }
            }
        })
    }

    fun recoverBackground(bgColor: CColor) {
        binding.backgroundPanel.recoverState(bgColor)
        // Applies the same both-ends rule as the click path, so a restored background leaves the
        // dress panel as a click on that color would.
        if (bgColor.start.isNullOrEmpty() || bgColor.end.isNullOrEmpty()) {
            binding.dressPannel.hasBgColor(false)
        } else {
            binding.dressPannel.hasBgColor(true)
        }
    }

    fun setDressClickListener(click: (Int) -> Unit) {
        binding.dressPannel.onDressClickListener(object : DressItem.DressClickListener {
            override fun onDressPicked(bean: DressBean?) {
                if (!isActive()) {
                    return
                }
                // Only the picked item's resource id reaches the caller.
                click.invoke(bean!!.resId)
            }
        })
    }

    fun setMergeClickListeners(
        strong: (Int) -> Unit,
        blur: (Int) -> Unit
    ) {
        // The callbacks go straight to the panel, with none of the active check used by the other
        // listeners.
        binding.mergePannel.setProgressCallbacks(strong, blur)
    }

    fun getMergeState(): MergeInfo {
        return binding.mergePannel.getMergeInfo()
    }

    fun recoverMerge(mergeInfo: MergeInfo) {
        binding.mergePannel.setMergeInfo(mergeInfo)
    }

    fun setRegularClickListener(click: (FormatData) -> Unit) {
        binding.regularPannel.setClickListener(object : RegularItem.ItemClickListener {
            override fun onItemClick(data: FormatData) {
                if (!isActive()) {
                    return
                }
                click.invoke(data)
            }
        })
    }

    fun setVipTipClickListener(click: () -> Unit) {
        // Not gated by the active flag.
        binding.dressPannel.onVipTipClick {
            click.invoke()
        }
    }

    /**
     * Returns the dress panel's eraser TouchController as is.
     */
    fun getEraser(): TouchController {
        return binding.dressPannel.eraser()
    }

    fun isActive(): Boolean {
        return active
    }

    /**
     * Changes only this view's flag; the merge, beauty and makeup panels get no call, unlike with
     * setActives.
     */
    fun setActive(value: Boolean) {
        this.active = value
    }

    /**
     * Sets this view's flag and forwards it to the merge, beauty and makeup panels. The dress,
     * background and regular panels get no call.
     */
    fun setActives(_isActive: Boolean) {
        this.active = _isActive
        binding.mergePannel.setActive(_isActive)
        binding.beautyPannel.setActive(_isActive)
        binding.makeupPannel.setActive(_isActive)
    }
}
