/*
 * Hosts the makeup picker: a fixed original item, a horizontal list of seven presets, and a seek
 * bar for the chosen preset's strength. Every selection change goes through resetSelected, which
 * flags the chosen bean, clears the others, points selectBean at the live list bean, syncs the bar
 * and, outside restores, keeps the previous choice in last for recoverToLast. Taps do nothing
 * until onMakeupClickListener has wired them and setActive(true) has been called; saveState and
 * recoverState convert the selection to and from a MakeupInfo.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.makeup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.MakeupInfo
import com.velnofen.torvarel.photo.databinding.ViewMakeupPannelBinding
import com.velnofen.torvarel.photo.edit.widget.adjust.SpacesItemDecoration

class MakeupPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var binding: ViewMakeupPannelBinding
    /**
     * Type -1 marks no makeup, and since equality is by type, any bean of type -1 is treated as
     * this one.
     */
    val defaultMakeup = MakeupBean(
        R.mipmap.icon_makeup_default,
        -1,
        0f,
        "原始",
        true
    )
    private val makeupData = ArrayList<MakeupBean>()
    val adapter = MakeupListAdapter(makeupData)
    var listener: MakeupItem.OnMakeupSelectListener? = null
    /**
     * Copy of the choice made before the latest user change, restored by recoverToLast.
     */
    var last: MakeupBean? = null
    /**
     * Live list bean the seek bar edits in place; null while the original item is chosen.
     */
    var selectBean: MakeupBean? = null
    var isActiv = false

    var lastValue = 0F

    init {
        binding = ViewMakeupPannelBinding.bind(
            View.inflate(context, R.layout.view_makeup_pannel, this)
        )
        binding.makeupDefault.showMakeup(defaultMakeup)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(context, 10f)))
        createMakeup()
        adapter.notifyDataSetChanged()
        binding.sbValue.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvProgress.text = "$progress"
                // Writes straight into the list bean, e.g. progress 35 sets value 0.35, so
                // saveState sees it without another reset.
                selectBean?.value = (progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // This snapshot replaces whatever resetSelected last stored.
                last = selectBean?.copy()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onMakeupSelected(selectBean)

            }
        })
    }

    /**
     * Seven presets with types 0 to 6, each starting unselected at strength 0.5; insertion order
     * is display order.
     */
    private fun createMakeup() {
        val zhengmao = MakeupBean(
            R.mipmap.icon_makeup_whole,
            0,
            0.5f,
            "整妆", false
        )
        val kuangdai = MakeupBean(
            R.mipmap.icon_makeup_base,
            1,
            0.5f,
            "基础妆", false
        )
        val shaonv = MakeupBean(
            R.mipmap.icon_makeup_girl,
            2,
            0.5f,
            "少女妆", false
        )
        val huoli = MakeupBean(
            R.mipmap.icon_makeup_pulse,
            3,
            0.5f,
            "活力妆", false
        )
        val youya = MakeupBean(
            R.mipmap.icon_makeup_elegant,
            4,
            0.5f,
            "优雅妆", false
        )
        val meiho = MakeupBean(
            R.mipmap.icon_makeup_charm,
            5,
            0.5f,
            "魅惑妆", false
        )
        val meizi = MakeupBean(
            R.mipmap.icon_makeup_plum,
            6,
            0.5f,
            "梅子妆", false
        )
        makeupData.add(zhengmao)
        makeupData.add(kuangdai)
        makeupData.add(shaonv)
        makeupData.add(huoli)
        makeupData.add(youya)
        makeupData.add(meiho)
        makeupData.add(meizi)
    }

    fun onMakeupClickListener(l: MakeupItem.OnMakeupSelectListener) {
        this.listener = l
        binding.makeupDefault.listener = object : MakeupItem.OnMakeupSelectListener {
            override fun onMakeupSelected(bean: MakeupBean?) {
                if (!isActiv) return
                // The default item holds defaultMakeup, so this takes resetSelected's original
                // branch; the caller is then told null.
                resetSelected(bean, false)
                l.onMakeupSelected(null)
            }
        }
        adapter.itemClickListener = object : MakeupItem.OnMakeupSelectListener {
            override fun onMakeupSelected(bean: MakeupBean?) {
                if (!isActiv) return

                resetSelected(bean, false)
                l.onMakeupSelected(bean)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Type -1 selects the original; otherwise the stored strength goes into the matching list bean
     * before selecting it. An unknown type changes nothing.
     */
    fun recoverState(makeupInfo: MakeupInfo) {
        val type = makeupInfo.type
        if (type == defaultMakeup.type) {
            resetSelected(defaultMakeup, true)
            return
        }
        for (makeup in makeupData) {
            if (makeup.type == type) {
                makeup.value = makeupInfo.value
                resetSelected(makeup, true)
                break
            }
        }
    }

    /**
     * 恢复之前的状态
     */
    fun recoverToLast() {
        // With last still null this takes the else branch of resetSelected, clearing every flag
        // and showing 50 with the bar visible.
        resetSelected(last, true)

    }

    /**
     * 设置新的状态
     */
    fun resetSelected(makeup: MakeupBean?, isRecover: Boolean) {
        if (makeup == defaultMakeup) {
            defaultMakeup.isSelected = true
            for (other in makeupData) {
                if (other.isSelected && !isRecover) {
                    last = other.copy()
                }
                other.isSelected = false
            }
            selectBean = null
            binding.tvProgress.text = "0"
            binding.sbValue.progress = 0
            binding.valueContent.visibility = View.INVISIBLE
        } else {
            if (defaultMakeup.isSelected && !isRecover) {
                last = defaultMakeup.copy()
            }
            defaultMakeup.isSelected = false
            for (other in makeupData) {
                if (other.isSelected && !isRecover) {
                    last = other.copy()
                }
                // Matching is by type, so a snapshot selects the live bean and pushes its strength
                // in: a copy of type 2 at 0.8 sets list type 2 to 0.8.
                other.isSelected = other == makeup
                if (other.isSelected && makeup != null) {
                    other.value = makeup.value
                }
            }
            // Prefer the live list instance so seek bar edits reach the list; fall back to the
            // argument for null or unknown types.
            selectBean = makeupData.find { it == makeup } ?: makeup
            val value = makeup?.value ?: 0.5f
            binding.tvProgress.text = "${(100 * value).toInt()}"
            // selectBean is already set, so when the progress changes the bar's callback writes
            // progress/100 back, e.g. 0.357 becomes 35 then 0.35.
            binding.sbValue.progress = (100 * value).toInt()
            binding.valueContent.visibility = View.VISIBLE
        }

        adapter.notifyDataSetChanged()
        // The original item is outside the adapter and is refreshed on its own.
        binding.makeupDefault.refreshSelected()
    }

    /**
     * Starts from the original's type and strength, replaced by the first selected list bean.
     */
    fun saveState(): MakeupInfo {
        val defaultMakeup = defaultMakeup
        val makeupInfo = MakeupInfo(
            defaultMakeup.type,
            defaultMakeup.value
        )
        for (makeup in makeupData) {
            if (makeup.isSelected) {
                makeupInfo.value = makeup.value
                makeupInfo.type = makeup.type
                break
            }
        }
        return makeupInfo
    }

    fun setActive(active: Boolean) {
        binding.sbValue.isEnabled = active
        isActiv = active
    }


}
