/*
 * Shows a built-in list of search keys as a wrapping row of tags, one per key. The view is hidden
 * only when that list is empty. Construction inflates the layout, fills hotKeys, builds a tag for
 * each key and sets visibility. Tapping a tag passes its text to keyCall.
 */
package com.velnofen.torvarel.home.search

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils
import com.renrolin.util.DensityUtil
import com.renrolin.util.ListUtil
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.home.databinding.ViewSearchHotBinding
import com.velnofen.torvarel.ui.TitleTextView

/**
 * Shows the fixed list of popular search keys as clickable tags.
 */
class SearchHotView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
    }

    /**
     * Receives the text of a tapped tag. The default does nothing until a caller assigns a
     * handler.
     */
    var keyCall: ((key: String) -> Unit) = { }

    private lateinit var binding: ViewSearchHotBinding

    var paddingTB: Int = DensityUtil.dip2px(context, 6f)
    var paddingLR: Int = DensityUtil.dip2px(context, 13f)

    var paddingDrawable: Int = DensityUtil.dip2px(context, 3f)

    private var hotKeys: ArrayList<String>? = null

    /**
     * Adds the tag to the container and registers it with the Flow helper. It does not record the
     * key in hotKeys, so updateVisibility ignores tags added this way.
     */
    fun addTag(key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val tagView = createTagView(key)
        binding.laySearchHot.addView(tagView)
        binding.flowSearchHot.addView(tagView)
    }

    private fun createTagView(tag: String): View {
        val tagView = TitleTextView(context)
        tagView.subTitleSize = DensityUtil.dip2px(context, 12f)
        tagView.text = tag
        tagView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
        tagView.setTextColor(ContextCompat.getColor(context, R.color.textColor_2))
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tagView.maxLines = 1
        tagView.setBackgroundResource(R.drawable.bg_search_hot)
        val layParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        tagView.layoutParams = layParams
        // The Flow helper refers to its views by id, so every tag gets a fresh generated one.
        tagView.id = generateViewId()

        tagView.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val miniTime = System.currentTimeMillis()
            val timeD = ClickTimeUtils.timeSinceLastClick(tagView, miniTime)
            if (timeD > 800L || (tagView as View) is Checkable) {
                tagView.setClickTime(miniTime)
                // Reads the text from the view at click time and hands it to the callback before
                // the click is reported.
                keyCall.invoke(tagView.text.toString())
                ViewClickResolver.reportViewClick(it)
            }
        }

        return tagView
    }

    private fun loadDefaultKeys() {
        // Replaces hotKeys on every call. The built-in list is non-empty, so the check below
        // passes and one tag is built per entry.
        hotKeys = arrayListOf("四寸照", "大一寸", "毕业照（大学）", "三寸照", "成人自考（电子照）", "考研照", "教师资格证", "普通话", "建造师")
        if (ListUtil.isNotEmpty(hotKeys)) {
            hotKeys!!.forEach { addTag(it) }
        }
    }

    private fun initView() {
        binding = ViewSearchHotBinding.bind(inflate(context, R.layout.view_search_hot, this))
        loadDefaultKeys()
        updateVisibility()
    }

    /**
     * This block must stay after the property declarations. Kotlin runs initializers in order, so
     * an earlier call would read zero paddings, and the later hotKeys = null initializer would
     * discard the loaded list.
     */
    init {
        initView()
    }

    fun hide() {
        // Returns early when the view is already gone, so no transition starts for an unchanged
        // state.
        if (visibility == View.GONE) {
            return
        }
        if (null != parent) {
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
        }
        visibility = View.GONE
    }

    fun show() {
        // Skips the transition when the view is already visible. Otherwise the parent animates the
        // change.
        if (visibility == View.VISIBLE) {
            return
        }
        if (null != parent) {
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
        }
        visibility = View.VISIBLE
    }

    /**
     * Looks only at hotKeys: a null or empty list hides the view, whatever tags addTag has added.
     */
    fun updateVisibility() {
        if (ListUtil.isEmpty(hotKeys)) {
            hide()
        } else {
            show()
        }
    }
}
