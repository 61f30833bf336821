/*
 * Lets the user pick a background color from three tabs, base, senior and candy, which share one
 * color panel. initData builds a bean list for each tab, and selecting a tab loads its list into
 * the panel. Selection is held in the isSelected flags of the beans in all three lists and of the
 * panel's default bean. selectedBackgroundBean points at the chosen bean. recoverState and
 * saveState depend on initData having filled the lists, and onBackgroundClickListener sets the
 * outer listener.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.background

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewBackgroundPannelBinding
import com.velnofen.torvarel.user.format.CColor
import app.sdk.ClickTimeUtils
import app.sdk.setClickTime
import report.core.view.ViewClickResolver

class BackgroundPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewBackgroundPannelBinding

    /**
     * These list objects are handed to the tabs and copied into the panel, so flipping a bean's
     * isSelected here changes what the panel draws.
     */
    private var baseColor = ArrayList<BackgroundBean>()
    private var seniorColor = ArrayList<BackgroundBean>()
    private var candyColor = ArrayList<BackgroundBean>()
    var listener: BackgroundItem.OnItemClickListener? = null
    private val tabList = ArrayList<BackgroundTab>()

    /**
     * Starts null and is set by initData, by panel clicks and by recoverState. setVisibility reads
     * it to reopen the matching tab.
     */
    var selectedBackgroundBean: BackgroundBean? = null

    init {
        binding = ViewBackgroundPannelBinding.bind(inflate(context, R.layout.view_background_pannel, this))

        binding.tabBase.bindPannel(binding.colorPannel)
        binding.tabSenior.bindPannel(binding.colorPannel)
        binding.tabCandy.bindPannel(binding.colorPannel)

        tabList.add(binding.tabBase)
        tabList.add(binding.tabSenior)
        tabList.add(binding.tabCandy)

        // Tab indexes are 0 for base, 1 for senior and 2 for candy, the same numbers recoverState
        // and setVisibility use.
        tabList.forEachIndexed { index, tabView ->
            val clickView: View = tabView
            clickView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view skips the check. Any other view accepts a click only when more
                // than 800 ms have passed since the time last stored for it.
                if (ClickTimeUtils.timeSinceLastClick(clickView, currentTimeMillis) > 800L || clickView is Checkable) {
                    setClickTime(clickView, currentTimeMillis)
                    chooseTab(index, true)
                    ViewClickResolver.reportViewClick(it)
                }
            }
        }
    }
    /**
     * needScroll is set before isSelected changes because BackgroundTab.setSelected reads it when
     * it refreshes the panel. Only the tab being selected refreshes.
     */
    fun chooseTab(index: Int, needScroll: Boolean) {
        tabList.forEachIndexed { i, tabView ->
            if (i == index) {
                tabView.needScroll = needScroll
            }
            tabView.isSelected = i == index
        }
    }

    /**
     * Only base colors are compared with default, so senior and candy beans start unflagged. If no
     * base color matches, selectedBackgroundBean keeps its earlier value. Ends by selecting the
     * base tab without scrolling.
     */
    fun initData(default: CColor, base: ArrayList<CColor>, senior: ArrayList<CColor>, candy: ArrayList<CColor>) {
        baseColor.clear()
        seniorColor.clear()
        candyColor.clear()

        base.forEach {
            val backgroundBean = BackgroundBean(color = it, isSelected = it == default)
            if (backgroundBean.isSelected) {
                selectedBackgroundBean = backgroundBean
            }
            baseColor.add(backgroundBean)
        }
        senior.forEach {
            seniorColor.add(BackgroundBean(color = it))
        }
        candy.forEach {
            candyColor.add(BackgroundBean(color = it))
        }

        binding.tabBase.initData(baseColor)
        binding.tabSenior.initData(seniorColor)
        binding.tabCandy.initData(candyColor)

        chooseTab(0, false)
    }

    fun onBackgroundClickListener(l: BackgroundItem.OnItemClickListener) {
        this.listener = l

        binding.colorPannel.onBackgroundClickListener(object : BackgroundItem.OnItemClickListener {
            override fun onItemClick(bg: BackgroundBean) {
                // When bg is the panel's default item, no list bean equals it, so this fallback
                // stays the choice.
                selectedBackgroundBean = binding.colorPannel.defaultBackground
                baseColor.forEach {
                    it.isSelected = it == bg
                    if (it.isSelected) {
                        selectedBackgroundBean = it
                    }
                }
                seniorColor.forEach {
                    it.isSelected = it == bg
                    if (it.isSelected) {
                        selectedBackgroundBean = it
                    }
                }
                candyColor.forEach {
                    it.isSelected = it == bg
                    if (it.isSelected) {
                        selectedBackgroundBean = it
                    }
                }

                this@BackgroundPanelView.listener?.onItemClick(bg)
            }
        })
    }

    /**
     * Flags the bean whose start and end match cColor and clears every other bean. A later list
     * wins, so a match in both base and candy gives index 2. With no match, bean stays the
     * default, and autoSelected reloads the base list without changing which tab is selected.
     * Because bean starts non-null, the outer listener is called whenever it is set.
     */
    fun recoverState(cColor: CColor) {
        var index = -1
        var bean: BackgroundBean? = binding.colorPannel.defaultBackground
        baseColor.forEach {
            if (it.color.start == cColor.start && it.color.end == cColor.end) {
                index = 0
                bean = it
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
        seniorColor.forEach {
            if (it.color.start == cColor.start && it.color.end == cColor.end) {
                index = 1
                bean = it
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
        candyColor.forEach {
            if (it.color.start == cColor.start && it.color.end == cColor.end) {
                index = 2
                bean = it
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }

        // The default item counts as chosen only when both start and end are empty.
        binding.colorPannel.defaultBackground.isSelected = cColor.start.isEmpty() && cColor.end.isEmpty()

        selectedBackgroundBean = bean
        if (index >= 0) {
            chooseTab(index, false)
        } else {
            binding.tabBase.autoSelected()
        }

        bean?.let { backgroundBean ->
            listener?.onItemClick(backgroundBean)
        }
    }

    /**
     * Searches base, then senior, then candy. Falls back to the default's color whether or not the
     * default is flagged.
     */
    fun saveState(): CColor {
        baseColor.forEach {
            if (it.isSelected) {
                return it.color
            }
        }

        seniorColor.forEach {
            if (it.isSelected) {
                return it.color
            }
        }

        candyColor.forEach {
            if (it.isSelected) {
                return it.color
            }
        }

        return binding.colorPannel.defaultBackground.color
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // A selection that is in no list, such as the default bean, leaves the tabs unchanged.
        // contains relies on the bean's equals.
        if (visibility == View.VISIBLE) {
            selectedBackgroundBean?.let {
                if (baseColor.contains(it)) {
                    chooseTab(0, false)
                } else if (seniorColor.contains(it)) {
                    chooseTab(1, false)
                } else if (candyColor.contains(it)) {
                    chooseTab(2, false)
                }
            }
        }
    }
}
