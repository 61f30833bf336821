/*
 * Renders the stored search history as a wrapping row of tags and keeps that list in sync with
 * KvStore under SEARCH_HISTORY_KEY. Construction inflates the layout, reads the stored list into
 * history, builds one tag per entry and sets visibility. addSearchKey first saves the key through
 * recordHistory. It then removes every tag, reloads the list from storage and rebuilds the tags,
 * so the on-screen order follows the saved order. Tapping a tag passes its text to keyCall.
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
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.sdk.KvStore
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import app.sdk.ClickTimeUtils
import com.renrolin.util.DensityUtil
import com.renrolin.util.ListUtil
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.home.databinding.ViewSearchHistoryBinding
import com.velnofen.torvarel.ui.TitleTextView

/**
 * Shows the stored search history as clickable tags.
 */
class SearchHistoryView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {
        const val SEARCH_HISTORY_KEY = "KEY_SEARCH_HISTORY"
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
    }

    /**
     * Receives the text of a tapped tag. The default does nothing, so a caller must assign it to
     * react to taps.
     */
    var keyCall: ((key: String) -> Unit) = { }
    private lateinit var binding: ViewSearchHistoryBinding

    var paddingTB: Int = DensityUtil.dip2px(context, 6f)
    var paddingLR: Int = DensityUtil.dip2px(context, 13f)
    private var history: ArrayList<String>? = null

    /**
     * Each tag goes into the ConstraintLayout container and is also registered with the Flow
     * helper, which positions it. An empty key makes no tag.
     */
    private fun addHistoryTag(key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val tagView = createTagView(key)
        binding.laySearchHistory.addView(tagView)
        binding.flowSearchHistory.addView(tagView)
    }

    /**
     * Moves or inserts the key at the front, trims the list to 12 entries and saves it. It returns
     * false and changes nothing for an empty key or when no list was loaded. Example: with 12
     * stored keys, a new key makes 13, and the oldest one, now at index 12, is dropped. A key that
     * is already present is only moved to the front, so the size stays the same.
     */
    private fun recordHistory(key: String): Boolean {

        if (TextUtils.isEmpty(key) || history == null) {
            return false
        }

        history!!.apply {
            if (contains(key)) {
                remove(key)
            }
            // insert front
            add(0, key)
            // max 12
            val size = ListUtil.sizeOf(this)
            if (size > 12) {
                removeAt(size - 1)
            }
        }

        KvStore.putStringList(SEARCH_HISTORY_KEY, history!!)
        return true
    }

    private fun createTagView(tag: String): View {

        val tagView = TitleTextView(context)
        tagView.subTitleSize = DensityUtil.dip2px(context, 12f)
        tagView.text = tag
        tagView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB)
        tagView.setTextColor(ContextCompat.getColor(context, R.color.textColor_2))
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tagView.maxLines = 1
        tagView.setBackgroundResource(R.drawable.bg_search_history)
        val layParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        tagView.layoutParams = layParams
        // Each tag needs its own id because the Flow helper refers to its views by id.
        tagView.id = generateViewId()

        tagView.setOnClickListener {
            // ignore repeated clicks within 800 ms
            val clickTime = System.currentTimeMillis()
            val timeD = ClickTimeUtils.timeSinceLastClick(tagView, clickTime)
            if (timeD > 800L || (tagView as View) is Checkable) {
                tagView.setClickTime(clickTime)
                keyCall.invoke(tagView.text.toString())
                ViewClickResolver.reportViewClick(it)
            }
        }

        return tagView
    }

    private fun loadHistory() {
        // Replaces the in-memory list with the stored one, so after addSearchKey the tags show
        // exactly what was saved.
        history = KvStore.getStringList(SEARCH_HISTORY_KEY)
        if (ListUtil.isNotEmpty(history)) {
            history!!.forEach {
                addHistoryTag(it)
            }
        }
    }

    private fun initView() {

        binding = ViewSearchHistoryBinding.bind(inflate(context, R.layout.view_search_history, this))
        loadHistory()
        updateVisibility()
    }

    private fun clearTags(){
        binding.apply {
            // Walks backwards so that removing a child does not shift the indices still to be
            // visited. The Flow helper is skipped so it stays in place for the rebuilt tags.
            for (i in laySearchHistory.childCount - 1 downTo 0) {
                val view = laySearchHistory.getChildAt(i)
                if (view != null && view !is Flow) {
                    laySearchHistory.removeView(view)
                    flowSearchHistory.removeView(view)
                }
            }
        }
    }

    fun addSearchKey(key: String) {
        if (recordHistory(key)) {
            clearTags()
            loadHistory()
            updateVisibility()
        }
    }

    fun hide() {
        // Returns early when the view is already gone, so no transition starts for an unchanged
        // state. Otherwise the parent animates the change.
        if (visibility == View.GONE) {
            return
        }
        if (null != parent) {
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
        }
        visibility = View.GONE
    }

    fun show() {
        if (visibility == View.VISIBLE) {
            return
        }
        if (null != parent) {
            TransitionManager.beginDelayedTransition(parent as ViewGroup)
        }
        visibility = View.VISIBLE
    }

    /**
     * A null or empty history hides the view.
     */
    fun updateVisibility() { if (ListUtil.isEmpty(history)) hide() else show() }

    /**
     * This block must stay after the property declarations. Kotlin runs initializers in order, so
     * an earlier call would read zero paddings, and the later history = null initializer would
     * wipe the loaded list.
     */
    init {
        initView()
    }
}
