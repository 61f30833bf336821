/*
 * Shows a form with a problem description field and a contact field, restyles the submit button
 * whenever either one changes, and runs the submit flow. Both TextWatchers call update(), which
 * only swaps the button's background and text color, so the button stays clickable.
 * SubmitClickListener checks the fields itself and then calls submit(). submit() shows a loading
 * dialog and runs a background job that waits 500 ms and returns whether the network is connected.
 * It posts that result to the UI thread, where true shows a success toast and closes the screen,
 * and false shows a failure toast.
 */
package com.velnofen.torvarel.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.LoadingDialog
import com.renrolin.dataminer.entity.ResultEntity
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.StringUtil
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.mine.databinding.ActivityFeedbackBinding
import com.velnofen.torvarel.widget.toast.ToastUtil2

@Route(path = "/mine/FeedbackActivity")
class FeedbackActivity : TitleBarActivity() {
    /**
     * Text color for the submit button while either field is empty; it is resolved in onCreate
     * before the first update() call.
     */
    private var norColor = 0
    /**
     * Text color for the submit button once both fields have text.
     */
    private var preColor = 0
    /**
     * Public so that SubmitClickListener can read both input fields through it; it is usable only
     * after onCreate inflates it.
     */
    lateinit var binding: ActivityFeedbackBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        norColor = ContextCompat.getColor(this, R.color.textColor_3)
        preColor = ContextCompat.getColor(this, R.color.textColor_white)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("意见反馈")

        binding.etInputText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s != null)
                    // Shows the description length over 120, for example "15/120"; the 120 is only
                    // displayed and is not enforced here.
                    binding.tvContentCount.text =
                        StringUtil.length(s.toString()).toString() + "/" + 120
                update()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.etInputConnect.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                update()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // 800 ms is the minimum gap between accepted clicks.
        binding.tvSubmit.setOnClickListener(
            SubmitClickListener(
                binding.tvSubmit,
                800L,
                this
            )
        )

        // Sets the initial style, since the watchers fire only on later edits.
        update()
    }

    fun submit(text: String, connect: String) {
        DataMiner.DataMinerBuilder().localJob {
            Thread.sleep(500)
            // The job's Boolean result becomes miner.data, which onDataSuccess reads.
            return@localJob NetworkStatus.isNetworkConnected(DataX.getApplicationContext())
        }.observer(object : DataMiner.DataMinerObserver {
            override fun onDataSuccess(miner: DataMiner) {
                val isSuccess = miner.data as Boolean

                // Posted so that the dialog, the toasts and finish() run on the UI thread,
                // whatever thread calls the observer.
                TaskUtil.postOnUiThread {
                    showResult(isSuccess)
                }
            }

            private fun showResult(isSuccess: Boolean) {
                LoadingDialog.hide()

                if (isSuccess) {
                    ToastUtil2.showToast(
                        ToastUtil2.ToastType.FORCE,
                        DataX.getApplicationContext(),
                        "提交成功",
                        R.drawable.ic_toast2
                    )
                    // Closes the form only on success; on failure the entered text stays for
                    // another try.
                    finish()
                } else {
                    ToastUtil2.showToast(
                        ToastUtil2.ToastType.FORCE,
                        DataX.getApplicationContext(),
                        "提交失败",
                        R.drawable.ic_toast3
                    )
                }
            }

            override fun onDataError(
                miner: DataMiner?, e: DataMiner.DataMinerError?,
            ): Boolean {
                return true
            }

            override fun onHttpError(
                miner: DataMiner,
                entity: ResultEntity,
            ): Boolean {
                return super.onHttpError(miner, entity)
            }
        }).build().showLoading(this, "正在提交...") // 显示 Loading 动画
            .work()
    }

    /**
     * Both fields must be non-empty for the enabled look; if either is empty, the button gets the
     * disabled background and norColor.
     */
    private fun update() {
        val text = binding.etInputText.text.toString()
        val connect = binding.etInputConnect.text.toString()
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(connect)) {
            binding.tvSubmit.setBackgroundResource(R.drawable.common_btn_theme_gradient_disable)
            binding.tvSubmit.setTextColor(norColor)
        } else {
            binding.tvSubmit.setBackgroundResource(R.drawable.common_btn_bg)
            binding.tvSubmit.setTextColor(preColor)
        }
    }

}
