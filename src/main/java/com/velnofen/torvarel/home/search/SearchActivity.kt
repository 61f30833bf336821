/*
 * Runs a search screen with two modes: an idle mode that shows the history, hot and result lists
 * with the back and search icons, and an input mode that shows the cancel controls and a
 * suggestion list. Focus on the input field switches the mode: gaining focus calls requestFocus
 * and losing it calls cancelFocus. After each edit, the text watcher hides the lists when the
 * field is empty or shows suggestions for the current text. Keys tapped in the history view go
 * into the field, hot keys open a format-data lookup, and suggestion keys are saved to the
 * history.
 */
package com.velnofen.torvarel.home.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.sdk.setClickTime
import app.sdk.ClickTimeUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataX
import com.renrolin.util.KeyboardUtil
import com.renrolin.util.StringUtil
import com.renrolin.util.TaskUtil
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.home.databinding.ActivitySearchBinding
import com.velnofen.torvarel.user.format.FormatDataHelper
import report.core.view.ViewClickResolver

@Route(path = "/home/SearchActivity")
class SearchActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member reads it; reading it earlier throws.
     */
    lateinit var binding: ActivitySearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Puts the layout into idle mode before listeners are attached, so no focus or text
        // callback runs here.
        cancelFocus()
        initListener()
    }

    override fun isFitsSystemWindows(): Boolean {
        return true
    }

    /**
     * Returns true only when the press is used to leave input mode instead of closing the screen.
     */
    override fun onActivityBack(): Boolean {
        //当搜索框在输入状态时，先清空焦点
        if (binding.etSearchInput.isFocused) {
            searchInputClearFocus()
            return true
        }
        return false
    }

    private fun initListener() {
        // Clicks within 800 ms of the previous one are ignored (except for checkable views)
        val ivBack = binding.ivBack
        ivBack.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceLastClick(ivBack, currentTimeMillis) > 800L || ivBack is Checkable) {
                // The time is recorded only for an accepted click, so the 800 ms window counts
                // from the last accepted click.
                setClickTime(ivBack, currentTimeMillis)
                finish()
                ViewClickResolver.reportViewClick(view)
            }
        }
        val ivSearchCancel = binding.ivSearchCancel
        ivSearchCancel.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (ClickTimeUtils.elapsedSinceLastClick(ivSearchCancel, currentTimeMillis) > 800L || ivSearchCancel is Checkable) {
                setClickTime(ivSearchCancel, currentTimeMillis)
                searchInputClearFocus()
                ViewClickResolver.reportViewClick(view)
            }
        }
        // Consumes every editor action, so the keyboard's action key starts no search.
        binding.etSearchInput.setOnEditorActionListener { _, _, _ ->
            return@setOnEditorActionListener true
        }
        binding.etSearchInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                requestFocus()
            } else {
                cancelFocus()
            }
        }
        binding.etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null or empty text both count as empty, so clearing the field in
                // searchInputClearFocus lands here and calls hideList.
                if (TextUtils.isEmpty(s)) {
                    hideList()
                } else {
                    showInputList(s.toString())
                }
            }
        })

        // setText in fillSearchInput fires afterTextChanged, so a history key also opens the
        // suggestion list for that key.
        binding.vSearchHistory.keyCall = {
            fillSearchInput(it)
        }
        binding.vSearchHot.keyCall = {
            searchByHot(it)
        }
        binding.vSearchInputList.keyCall = {
            saveToHistory(it)
        }
    }

    private fun requestFocus() {
        binding.etSearchInput.requestFocus()
        binding.etSearchInput.isFocusable = true
        binding.etSearchInput.isFocusableInTouchMode = true

        // Back and search icons disappear at once, while the cancel controls appear only after the
        // 700 ms delay below.
        binding.ivSearch.visibility = View.GONE
        binding.ivBack.visibility = View.GONE
        hideList()
        TaskUtil.postOnUiThreadDelayed(Runnable {
            binding.ivSearchBlack.visibility = View.VISIBLE
            binding.ivSearchCancel.visibility = View.VISIBLE
        }, 700)
        KeyboardUtil.showKeyboard(this, binding.etSearchInput, 300)
    }

    /**
     * Clears the text first and drops focus 100 ms later, so hideList runs before the focus
     * listener calls cancelFocus to restore idle mode.
     */
    fun searchInputClearFocus() {
        binding.etSearchInput.text?.clear()
        TaskUtil.postOnUiThreadDelayed(Runnable {
            binding.etSearchInput.clearFocus()
        }, 100)
    }

    private fun cancelFocus() {
        binding.ivSearchBlack.visibility = View.GONE
        binding.ivSearchCancel.visibility = View.GONE
        binding.ivBack.visibility = View.VISIBLE
        binding.ivSearch.visibility = View.VISIBLE
        showList()
    }

    private fun showInputList(key: String) {
        // Swaps the result list for the suggestion list, while history and hot still get show().
        binding.vSearchList.visibility = View.GONE
        binding.vSearchHistory.show()
        binding.vSearchHot.show()
        binding.vSearchInputList.visibility = View.VISIBLE
        binding.vSearchInputList.updateKeyword(key)
    }

    private fun showList() {
        binding.vSearchHistory.show()
        binding.vSearchHot.show()
        binding.vSearchInputList.visibility = View.GONE
        binding.vSearchList.visibility = View.VISIBLE
        // Idle mode always hides the keyboard, with a 300 ms delay value passed to KeyboardUtil.
        KeyboardUtil.hideKeyboard(binding.etSearchInput, 300)
    }

    private fun hideList() {
        binding.vSearchHistory.hide()
        binding.vSearchHot.hide()
        binding.vSearchList.visibility = View.GONE
        binding.vSearchInputList.visibility = View.GONE
    }


    private fun saveToHistory(key: String) {
        binding.vSearchHistory.addSearchKey(key)
    }

    private fun searchByHot(key: String) {
        // The lookup is keyed by name and returns its result through the callback; the resolved
        // name, which can differ from the tapped key, is what goes into history.
        FormatDataHelper.getSearchFormatDataNameMain(key) { formatData ->
            saveToHistory(formatData.name)
            // Only status 1 opens the photo guide, with formatData passed as a JSON string under
            // the key "formatData"; any other status shows a toast.
            if (formatData.status == 1) {
                ARouter.getInstance().build("/photo/PhotoGuideActivity")
                    .withString("formatData", DataJSON.toJson(formatData)).navigation()
            } else {
                ToastUtil.safeToast(DataX.getApplicationContext(), "该规格已下线，无法继续制作哦")
            }
        }
    }

    private fun fillSearchInput(key: String) {
        binding.etSearchInput.setText(key, TextView.BufferType.EDITABLE)
        // Puts the cursor at the end of the filled text.
        binding.etSearchInput.setSelection(StringUtil.length(key))
    }
}
