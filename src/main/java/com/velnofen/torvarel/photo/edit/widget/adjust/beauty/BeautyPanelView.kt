/*
 * A panel for beauty adjustments: an automatic-beauty toggle item, a horizontal list of three
 * single-select adjustments, and a seek bar whose progress divided by 100 becomes the selected
 * item's value. State lives in the BeautyBean objects shared with the adapter. resetSelected keeps
 * their flags, selectBean, the bar and the list in step. List taps take effect only after
 * setActive(true). saveState and recoverState convert the beans to and from BeautyInfo.
 * recoverToLast rolls back the value captured when a drag began.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust.beauty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.AutoBeautyInfo
import com.velnofen.torvarel.photo.album.BeautyInfo
import com.velnofen.torvarel.photo.databinding.ViewBeautyPannelBinding

class BeautyPanelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * The item the seek bar edits. When it is null, bar changes update only the label.
     */
    var selectBean: BeautyBean? = null
    /**
     * Value of selectBean when the current drag began; recoverToLast uses it.
     */
    var lastValue: Float = 0f
    private val beautyData = arrayListOf<BeautyBean>()
    val adapter = BeautyListAdapter(beautyData)
    /**
     * Starts selected, so initBeauty shows the toggle as on. Its type 0 matches none of the list
     * types.
     */
    private val autoBeautyData = BeautyBean(
        R.mipmap.icon_switch_close,
        R.mipmap.icon_switch_open,
        0,
        0f,
        "一键美颜",
        true
    )
    private val binding = ViewBeautyPannelBinding.bind(View.inflate(context, R.layout.view_beauty_pannel, this))
    var listener: BeautyItem.OnItemClickListener? = null
    /**
     * Gate for list taps; it is changed only through setActive.
     */
    var isActiv: Boolean = false

    init {
        binding.autoBeauty.initBeauty(autoBeautyData)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Fills the list the adapter already references, so the notify below makes the rows
        // appear.
        createBeauty()
        adapter.notifyDataSetChanged()

        binding.sbValue.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also fires when resetSelected sets progress. resetSelected assigns selectBean
            // first, so the value goes to the newly selected item.
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                binding.tvProgress.text = progress.toString()
                // For example, progress 35 stores 0.35 on the selected bean.
                selectBean?.value = progress / 100f
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                // With no selection the elvis returns early, and lastValue keeps its old value.
                lastValue = selectBean?.value ?: return
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Reports a finished drag only when an item is selected, then rebinds the rows so
                // their value markers match.
                listener?.onBeautyClick(selectBean ?: return)
                adapter.notifyDataSetChanged()
            }

        })
    }


    private fun createBeauty() {
        val white = BeautyBean(
            R.mipmap.icon_beauty_white,
            R.mipmap.icon_beauty_white_select,
            1,
            0f,
            "美白"
        )
        val sharp = BeautyBean(
            R.mipmap.icon_beauty_sharp,
            R.mipmap.icon_beauty_sharp_select,
            2,
            0f,
            "锐化"
        )
        val smooth = BeautyBean(
            R.mipmap.icon_beauty_smooth,
            R.mipmap.icon_beauty_smooth_select,
            3,
            0f,
            "平滑"
        )

        beautyData.add(white)
        beautyData.add(sharp)
        beautyData.add(smooth)

    }

    /**
     * Reads the view's selection state, which switchAutoBeauty and recoverState keep equal to the
     * bean's flag.
     */
    fun isAutoBeautyOpen(): Boolean {
        return binding.autoBeauty.isSelected
    }

    fun onAutoBeautyClickListener(listener: BeautyItem.OnItemClickListener) {
        binding.autoBeauty.listener = listener
    }

    fun onBeautyClickListener(l: BeautyItem.OnItemClickListener) {
        listener = l

        // The caller's listener is not given to the rows. A row tap only changes the selection,
        // and the caller hears about it when a drag ends.
        adapter.itemClickListener = object : BeautyItem.OnItemClickListener {
            override fun onBeautyClick(beauty: BeautyBean) {
                if (isActiv) {
                    resetSelected(beauty)
                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Marks the bean whose type equals selectType and loads each type's stored value. If no type
     * matches, every bean ends up unselected, but selectBean and the bar stay as they were.
     */
    fun recoverState(beautyInfo: BeautyInfo) {
        var findedItem: BeautyBean? = null
        beautyData.onEach {
            if (it.type == beautyInfo.selectType) {
                it.isSelected = true
                findedItem = it
            } else {
                it.isSelected = false
            }
            when (it.type) {
                1 -> {
                    it.value = beautyInfo.white
                }
                2 -> {
                    it.value = beautyInfo.sharp
                }
                3 -> {
                    it.value = beautyInfo.smooth
                }
            }
        }
        if (findedItem != null) {
            // Reselecting moves the bar and label to the restored value.
            resetSelected(findedItem!!)
        }
        // A null autoBeautyInfo counts as closed. The bean flag is synced so the next toggle flips
        // from this state.
        binding.autoBeauty.isSelected = beautyInfo.autoBeautyInfo?.autoBeautyOpen ?: false
        binding.autoBeauty.data?.isSelected = binding.autoBeauty.isSelected
    }

    fun recoverToLast() {
        selectBean?.value = lastValue
        // With no selection, this clears every flag and hides the value controls.
        resetSelected(selectBean)
    }


    fun resetSelected(beauty: BeautyBean?) {
        beautyData.onEach {
            // Parsed as it == (beauty ?: false). Data-class equality compares fields, and the
            // three beans differ in type, so at most one matches. A null beauty clears all of
            // them.
            it.isSelected = it == beauty ?: false
        }

        selectBean = beauty

        val value = beauty?.value ?: 0f

        // A value of 0.35 gives 35 for both the label and the bar. Because toInt truncates, 0.355
        // also gives 35, and the progress listener then writes 0.35 back to the bean.
        binding.tvProgress.text = "${(100 * value).toInt()}"
        binding.sbValue.progress = (100 * value).toInt()
        binding.valueContent.isVisible = beauty != null

        adapter.notifyDataSetChanged()
    }

    fun saveState(): BeautyInfo {
        // Built fresh from the beans. If none is selected, selectType keeps BeautyInfo's default.
        val beautyInfo = BeautyInfo()

        beautyData.onEach {
            if (it.isSelected) {
                beautyInfo.selectType = it.type
            }
            when (it.type) {
                1 -> {
                    beautyInfo.white = it.value
                }

                2 -> {
                    beautyInfo.sharp = it.value
                }
                3 -> {
                    beautyInfo.smooth = it.value
                }
            }
        }
        var autoBeautyInfo = AutoBeautyInfo()
        autoBeautyInfo.autoBeautyOpen = binding.autoBeauty.isSelected
        beautyInfo.autoBeautyInfo = autoBeautyInfo
        return beautyInfo
    }

    fun setActive(isActive: Boolean) {
        // The list rows are not disabled; isActiv filters their taps instead.
        binding.sbValue.isEnabled = isActive
        binding.autoBeauty.isEnabled = isActive
        isActiv = isActive
    }

    fun switchAutoBeauty() {
        // Flips the toggle bean and its view together without notifying the toggle's listener.
        binding.autoBeauty.data!!.isSelected = !binding.autoBeauty.data!!.isSelected
        binding.autoBeauty.isSelected = binding.autoBeauty.data!!.isSelected
    }
}
