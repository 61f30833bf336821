/*
 * Builds the home screen: a scrolling view holding a banner, a "more" link and two grids of format
 * tiles, four common and six other. Construction binds the layout, fills both tile lists, hands
 * them to their HomeFormatLoader groups, fills the tiles with catalog defaults and cached formats,
 * attaches listeners and then fetches formats from the network. A fetch runs at most once per
 * calendar day, gated by the timestamp stored under KEY_HOME_REFRESH_DATE. A successful response
 * replaces the stored format data and type-setting rules, then reloads both tile groups from the
 * recommendations.
 */
package com.velnofen.torvarel.home

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.DateTimeUtils
import com.renrolin.util.TaskUtil
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.common.tools.AnimationUtil
import com.velnofen.torvarel.home.databinding.ViewHomeBinding
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper
import com.velnofen.torvarel.user.format.TypeSettingHelper
import com.velnofen.torvarel.user.js.WebActivity
import app.torvarel.config.AppUrls
import app.torvarel.home.FormatCatalog
import app.torvarel.home.FormatMapper
import app.torvarel.home.HomeApi
import app.torvarel.home.HomeFormatLoader
import app.sdk.KvStore
import app.sdk.getClickTime
import app.sdk.setClickTime
import report.core.view.ViewClickResolver
import java.util.Date

/**
 * Scroll container whose layout is inflated into itself during construction, so every constructor
 * overload runs the full setup and may start a network request.
 */
class HomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewHomeBinding

    /**
     * Tile list order matters: index i is paired with catalog item i and tagged with that index.
     */
    var commonFormateViews = ArrayList<HomeItemView>()
    var otherFormateViews = ArrayList<HomeItemView>()
    /**
     * Each loader is handed its tile list in initView and later fills those tiles from cache or
     * from recommendations.
     */
    var commonGroup = HomeFormatLoader()
    var otherGroup = HomeFormatLoader()

    init {
        initView()
    }

    private fun initView() {
        // The binding must exist before anything else here, since every later step reads views
        // from it.
        binding = ViewHomeBinding.bind(inflate(context, R.layout.view_home, this))

        commonFormateViews.clear()
        otherFormateViews.clear()

        commonFormateViews.add(binding.ivFormatCommon1)
        commonFormateViews.add(binding.ivFormatCommon2)
        commonFormateViews.add(binding.ivFormatCommon3)
        commonFormateViews.add(binding.ivFormatCommon4)

        otherFormateViews.add(binding.ivFormatOther1)
        otherFormateViews.add(binding.ivFormatOther2)
        otherFormateViews.add(binding.ivFormatOther3)
        otherFormateViews.add(binding.ivFormatOther4)
        otherFormateViews.add(binding.ivFormatOther5)
        otherFormateViews.add(binding.ivFormatOther6)

        // Groups get their views before initDefaultData, whose cache loading goes through these
        // groups; listeners come after the lists are filled because initListener iterates them.
        commonGroup.replaceViews(commonFormateViews)
        otherGroup.replaceViews(otherFormateViews)

        initDefaultData()
        initListener()
        refreshData()
    }


    private fun initDefaultData() {
        var tempIndex = 0
        commonFormateViews.forEach {
            it.tag = "common_${tempIndex}"
            // Indexes the catalog by tile position, so getCommonItems must return at least four
            // items and getOtherItems at least six, or this throws.
            FormatCatalog.getCommonItems()[tempIndex++].let { itemBean ->
                it.bindDefault(itemBean)
            }
        }

        tempIndex = 0
        otherFormateViews.forEach {
            it.tag = "other_${tempIndex}"
            FormatCatalog.getOtherItems()[tempIndex++].let { itemBean ->
                it.bindDefault(itemBean)
            }
        }

        // Cached formats are applied after the catalog defaults, so cached data overrides the
        // defaults on any tile it covers.
        commonGroup.loadFormatsFromCache()
        otherGroup.loadFormatsFromCache()
    }

    private fun initListener() {
        // Each listener ignores clicks arriving within 800 ms of the previous one (unless the view is Checkable)
        val banner = binding.ivBanner
        banner.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The window is measured from the last accepted click: a click at t=1000 passes, one
            // at 1500 is dropped (500 ms), one at 1900 passes (900 ms).
            if (currentTimeMillis - banner.getClickTime() > 800L || banner is Checkable) {
                banner.setClickTime(currentTimeMillis)
                WebActivity.navigate(AppUrls.indexUrl, "", true, true)
                ViewClickResolver.reportViewClick(it)
            }
        }

        val more = binding.tvMore
        more.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - more.getClickTime() > 800L || more is Checkable) {
                more.setClickTime(currentTimeMillis)
                ARouter.getInstance().build("/home/SearchActivity").navigation()
                ViewClickResolver.reportViewClick(it)
            }
        }

        commonFormateViews.forEach { itemView ->
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.getClickTime() > 800L || (itemView as android.view.View) is Checkable) {
                    itemView.setClickTime(currentTimeMillis)
                    AnimationUtil.getInstance().viewAnimationScal(itemView, 0.7f, 0.7f, 300)
                    // The 300 ms delay equals the scale animation's duration, so navigation starts
                    // after the shrink animation finishes; the tile's format is read when the
                    // delay ends, not at click time.
                    itemView.postDelayed({
                        toPhotoGuideActivity(itemView.targetFormat)
                    }, 300)
                    ViewClickResolver.reportViewClick(it)
                }
            }
        }

        otherFormateViews.forEach { itemView ->
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.getClickTime() > 800L || (itemView as android.view.View) is Checkable) {
                    itemView.setClickTime(currentTimeMillis)
                    AnimationUtil.getInstance().viewAnimationScal(itemView, 0.7f, 0.7f, 300)
                    itemView.postDelayed({
                        toPhotoGuideActivity(itemView.targetFormat)
                    }, 300)
                    ViewClickResolver.reportViewClick(it)
                }
            }
        }
    }

    /**
     * A null format does nothing. Otherwise the format is looked up by its code, and only a status
     * of 1 opens the photo guide, passing this FormatData serialized to JSON; any other status
     * shows a toast instead.
     */
    internal fun toPhotoGuideActivity(data: FormatData?) {
        data?.run {
            FormatDataHelper.getSearchFormatDataMain(code.toString()) {
                if (it.status == 1) {
                    ARouter.getInstance().build("/photo/PhotoGuideActivity")
                        .withString("formatData", DataJSON.toJson(this))
                        .navigation()
                } else {
                    ToastUtil.safeToast(
                        DataX.getApplicationContext(),
                        "\u8be5\u89c4\u683c\u5df2\u4e0b\u7ebf\uff0c\u65e0\u6cd5\u7ee7\u7eed\u5236\u4f5c\u54e6"
                    )
                }
            }
        }
    }

    fun refreshData() {
        val refreshTime = KvStore.getLong(KEY_HOME_REFRESH_DATE)
        // Only the date part matters: a timestamp from earlier today skips the request, while one
        // from yesterday lets it run.
        if (DateTimeUtils.isToday(Date(refreshTime))) {
            // 每天只拉取一次
            return
        }

        DataX.getMinerService(HomeApi::class.java)
                .requestFormats(object : DataMiner.DataMinerObserver {
                    override fun onDataSuccess(miner: DataMiner) {
                        val rsp = miner.data as HomeApi.HomeResponse
                        // The date is written only on success, so an error leaves it unchanged and
                        // the next refreshData call tries again.
                        KvStore.putValue(KEY_HOME_REFRESH_DATE, System.currentTimeMillis())

                        val responseData = rsp.responseData as SHomeFormatData
                        // Each standard from the response is converted into a FormatData before
                        // the stored set is replaced.
                        val formatDatas = responseData.standards.mapTo(ArrayList<FormatData>()) { FormatMapper.toFormatData(it) }

                        // 格式
                        FormatDataHelper.clearData() // 清理历史格式数据 再加入新数据
                        FormatDataHelper.insertDatas(formatDatas)

                        // 规则配置
                        TypeSettingHelper.save(FormatMapper.toTypeSettingRules(rsp.responseData.rules))

                        // UI
                        TaskUtil.postOnUiThread {
                            refreshHomeItem(rsp.responseData.recommends)
                        }
                    }

                    override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean = true
                })
                .work()
    }

    /**
     * Position "1" feeds the common tiles and "2" the other tiles, and any other position is
     * ignored. If several entries share a position, each one calls loadFormats in list order.
     */
    fun refreshHomeItem(datas: ArrayList<SRecommendsFormatData>) {
        datas.forEach {
            if (it.position == "1") {
                commonGroup.loadFormats(it.setting)
            } else if (it.position == "2") {
                otherGroup.loadFormats(it.setting)
            }
        }
    }

    companion object {
        const val KEY_HOME_REFRESH_DATE = "KEY_HOME_REFRESH_DATE" // 格式数据刷新日期
    }
}
