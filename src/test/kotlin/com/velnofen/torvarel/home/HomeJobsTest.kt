/*
 * Exercises home-screen jobs end to end against the stub server. These include fetching the format
 * catalog into the database and tile caches once a day, opening formats from tiles, search
 * suggestions and history, category tabs, and the shoot button with its camera prompt. Before each
 * test the native URL setting points at a freshly started stub. Tests that store today's date in
 * HomeView.KEY_HOME_REFRESH_DATE skip the fetch and use data already stored. Database calls go
 * through inBackground, started activities are read and consumed from the app's shadow, and
 * waitUntil pumps until background results appear.
 */
package com.velnofen.torvarel.home

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sdk.KvStore
import com.facebook.drawee.backends.pipeline.Fresco
import com.renrolin.dataminer.DataJSON
import com.renrolin.util.setting.SettingManager
import com.velnofen.torvarel.MainActivity
import com.velnofen.torvarel.common.network.UrlAdapter
import com.velnofen.torvarel.home.search.SearchActivity
import com.velnofen.torvarel.host.AppTestRunner
import com.velnofen.torvarel.host.waitUntil
import com.velnofen.torvarel.host.lastToast
import com.velnofen.torvarel.host.tap
import com.velnofen.torvarel.home.search.SearchHistoryView
import com.velnofen.torvarel.photo.camera.CameraActivity
import com.velnofen.torvarel.photo.guide.PhotoGuideActivity
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper
import com.velnofen.torvarel.user.format.TypeSettingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Home jobs on the app's own classes: `App` boots from the manifest (AppTestRunner), its main
 * screen shows the Home tab; the catalog comes from the stub server.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private lateinit var app: Application
    private lateinit var stub: StubServer

    @Before
    fun setUp() {
        stub = StubServer.start(0)
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SettingManager.save(UrlAdapter.SETTING_PREFIX + "native", stub.baseUrl() + "/")
    }

    @After
    fun tearDown() {
        // runCatching keeps a Fresco shutdown error from replacing the test's result and still
        // lets the stub stop.
        runCatching { Fresco.shutDown() }
        stub.stop()
    }

    /** Room refuses the main thread, as on a device. */
    private fun <T> inBackground(job: () -> T): T {
        // The job runs on a new thread while this thread waits in join. Its outcome is kept as a
        // Result so an exception thrown there is rethrown here.
        var result: Result<T>? = null
        Thread { result = runCatching(job) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** The system's answer to the activity's pending permission request; returns what was asked. */
    private fun answerPermissionRequest(activity: Activity, grant: Boolean): Array<String> {
        // The request appears both as a for-result start and as a plain started activity. Both are
        // consumed so that later nextStartedActivity checks see only what comes after.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.action)
        assertEquals(request.intent, shadowOf(activity).nextStartedActivity)
        val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(app).grantPermissions(*names)
        // One result for each asked name, all granted or all denied.
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // The result is handed back through the shadow so the activity continues as it would after
        // the system dialog.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        return names
    }

    /**
     * Storing the current time as the last refresh makes a new home screen skip the catalog fetch.
     */
    private fun homeRefreshedToday() = KvStore.putValue(HomeView.KEY_HOME_REFRESH_DATE, System.currentTimeMillis())

    private fun startHome(): Pair<MainActivity, HomeView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Searches the decor view depth-first for the HomeView. The !! fails the test if the main
        // screen shows none.
        fun find(v: View): HomeView? = v as? HomeView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return main to find(main.window.decorView)!!
    }

    private fun openSearch(): SearchActivity {
        val (_, home) = startHome()
        // The search activity's intent is consumed here, so callers start with the
        // started-activity queue cleared of it.
        home.findViewById<View>(R.id.tv_more).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /** The format the next started activity was given, after checking it is [screen]. */
    private fun startedWithFormat(screen: Class<*>): FormatData {
        var intent: Intent? = null
        // The intent is captured inside the poll because reading nextStartedActivity consumes it.
        waitUntil("${screen.simpleName} to start", step = Duration.ofMillis(50)) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(screen.name, intent!!.component!!.className)
        // The chosen format arrives as JSON in the formatData extra.
        return DataJSON.parse(intent!!.getStringExtra("formatData"), FormatData::class.java)
    }

    private fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * A tile's bean is stored as JSON under its tag. Until something is stored, this returns null.
     */
    private fun tileCache(tag: String): HomeItemBean? =
        KvStore.getString(tag, "").takeIf { it.isNotEmpty() }?.let { DataJSON.parse(it, HomeItemBean::class.java) }

    @Test
    fun catalogFromTheServerFillsTheDatabaseRulesAndTilesOnceADay() {
        // The database is emptied first so that everything found afterwards came from this fetch.
        inBackground { FormatDataHelper.clearData() }
        val (_, home) = startHome()

        // A nonzero refresh date marks the catalog fetch as handled.
        waitUntil("the catalog", step = Duration.ofMillis(50)) { KvStore.getLong(HomeView.KEY_HOME_REFRESH_DATE) != 0L }
        // Each of the four common and six other tiles must end up with a cached bean.
        waitUntil("the cover images", step = Duration.ofMillis(50)) { (0..3).all { tileCache("common_$it") != null } && (0..5).all { tileCache("other_$it") != null } }
        val graduation = inBackground { FormatDataHelper.getSearchFormatData("9") }
        assertEquals("毕业证（中小学）" to "学生证类", graduation.name to graduation.category)
        // Format 81 arrives with status 2, the offline status used by the notices later in this
        // file.
        assertEquals(2, inBackground { FormatDataHelper.getSearchFormatData("81") }.status)
        assertEquals(setOf("常规尺寸", "学生证类", "考试证类", "证件照类", "签证照类"), inBackground { FormatDataHelper.getFormatDataCategorys() }.toSet())
        // The type-setting rules from the same fetch are stored as well.
        assertEquals(1800, TypeSettingHelper.read()!!.bgWidth)

        // the tiles show the recommended formats with their downloaded covers
        val other2 = tileCache("other_2")!!
        assertEquals(59, other2.format.code)
        // Covers are downloaded under filesDir/image, and the file must not be empty.
        assertTrue(File(other2.imagePath).parent == File(app.filesDir, "image").absolutePath && File(other2.imagePath).length() > 0)
        // Cache other_2 and the view iv_format_other_3 both hold code 59, so cache indices count
        // from 0 while view ids count from 1.
        assertEquals(59, home.findViewById<HomeItemView>(R.id.iv_format_other_3).targetFormat!!.code)

        // the same day a new home screen does not ask again
        inBackground { FormatDataHelper.clearData() }
        // The database is cleared again. Because today's date is stored, the new home screen
        // fetches nothing, and after about a second of pumping the categories are still empty.
        startHome()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(inBackground { FormatDataHelper.getFormatDataCategorys() }.isEmpty())
    }

    @Test
    fun aTileOpensTheGuideForAnOnlineFormatAndNoticesAnOfflineOne() {
        homeRefreshedToday()
        val (_, home) = startHome()
        home.findViewById<View>(R.id.iv_format_common_1).performClick()
        val format = startedWithFormat(PhotoGuideActivity::class.java)
        assertEquals(1, format.code)
        assertEquals("一寸照", format.name)

        // the server has since taken 大一寸 offline
        inBackground {
            FormatDataHelper.clearData()
            // The click looks the format up in the database, so this single row with status 2
            // produces the offline notice and no activity starts.
            FormatDataHelper.insertDatas(mutableListOf(FormatData(code = 5, name = "大一寸", printingSize = "33x48", status = 2)))
        }
        home.findViewById<View>(R.id.iv_format_other_1).performClick()
        waitUntil("the offline notice", step = Duration.ofMillis(50)) { lastToast() == "该规格已下线，无法继续制作哦" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun typingSuggestsHighlightedFormatsAndPickingOneKeepsItInHistory() {
        homeRefreshedToday()
        val search = openSearch()
        val input = search.binding.vSearchInputList
        search.binding.etSearchInput.setText("一寸")
        // Waits until the first suggestion row is bound before the list and its rows are read.
        waitUntil("the suggestions", step = Duration.ofMillis(50)) { input.recyclerView?.findViewHolderForAdapterPosition(0) != null }

        assertEquals(listOf("一寸照", "小一寸", "大一寸"), input.adapter.dataSet.map { it.name })
        val title = input.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_title).text as Spanned
        val theme = ContextCompat.getColor(search, R.color.themeColor)
        val marked = title.getSpans(0, title.length, ForegroundColorSpan::class.java).filter { it.foregroundColor == theme }
        // The typed text is marked in the theme color inside each title. In the second title it
        // covers characters 1 to 3, which are the two typed characters.
        assertEquals(listOf(1 to 3), marked.map { title.getSpanStart(it) to title.getSpanEnd(it) })

        input.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("小一寸", startedWithFormat(PhotoGuideActivity::class.java).name)
        // Picking a suggestion stores its name as the only history entry and shows it in the
        // history view.
        assertEquals(listOf("小一寸"), KvStore.getStringList(SearchHistoryView.SEARCH_HISTORY_KEY))
        assertNotNull(findText(search.binding.vSearchHistory, "小一寸"))

        // nothing found: the empty view leads back home
        search.binding.etSearchInput.setText("火星")
        // A search with no match shows the empty view, whose button starts MainActivity.
        waitUntil("the empty view", step = Duration.ofMillis(50)) { findText(input, "回到首页")?.isShown == true }
        assertNotNull(findText(input, "哎呀，没有找到符合的结果"))
        findText(input, "回到首页")!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyKeepsTheNewest12AndHotTagsSearchAtOnce() {
        homeRefreshedToday()
        // Twelve entries, key1 to key12, fill the history to its limit.
        val older = (1..12).map { "key$it" }
        KvStore.putStringList(SearchHistoryView.SEARCH_HISTORY_KEY, ArrayList(older))
        val search = openSearch()

        // a hot tag of a format in the database opens its guide and goes to the front of the history
        tap(findText(search.binding.vSearchHot, "建造师")!!)
        assertEquals(59, startedWithFormat(PhotoGuideActivity::class.java).code)
        // The tapped tag goes to the front and key12, the last entry, drops out, so the list stays
        // at 12.
        assertEquals(listOf("建造师") + older.take(11), KvStore.getStringList(SearchHistoryView.SEARCH_HISTORY_KEY))
        assertNull(findText(search.binding.vSearchHistory, "key12"))

        // a hot tag the database lacks gets the offline notice and is not recorded
        findText(search.binding.vSearchHot, "四寸照")!!.performClick()
        waitUntil("the offline notice", step = Duration.ofMillis(50)) { lastToast() == "该规格已下线，无法继续制作哦" }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(12, KvStore.getStringList(SearchHistoryView.SEARCH_HISTORY_KEY).size)

        // a history tag fills the search box and suggests
        findText(search.binding.vSearchHistory, "建造师")!!.performClick()
        assertEquals("建造师", search.binding.etSearchInput.text.toString())
        // The cursor sits at the end of the three-character text.
        assertEquals(3, search.binding.etSearchInput.selectionEnd)
        waitUntil("the suggestion", step = Duration.ofMillis(50)) { search.binding.vSearchInputList.adapter?.dataSet?.map { it.code } == listOf(59) }
    }

    @Test
    fun categoryTabsListTheOnlineFormatsOfEachCategory() {
        homeRefreshedToday()
        val search = openSearch()
        val tabs = search.findViewById(R.id.lay_tab) as com.ogaclejapan.smarttablayout.SmartTabLayout
        val pager = search.findViewById(R.id.view_pager) as com.renrolin.uix.viewpager.ViewPagerX
        // Tabs appear once the categories load, so the existence of tab 4 means all five are
        // there.
        waitUntil("the category tabs", step = Duration.ofMillis(50)) { tabs.getTabAt(4) != null }
        assertEquals(listOf("常规尺寸", "学生证类", "考试证类", "证件照类", "签证照类"),
            (0..4).map { (tabs.getTabAt(it) as TextView).text.toString() })

        // Pages are created by the pager adapter, so a page can be null until it is created.
        fun page(i: Int) = (pager.adapter as com.renrolin.uix.viewpager.BasePagerAdapter).getPageView(i) as com.velnofen.torvarel.home.search.list.FormatListView?
        waitUntil("the first category", step = Duration.ofMillis(50)) { page(0)?.adapter?.dataCount == 6 }

        tabs.getTabAt(2).performClick()
        // Clicking tab 2 loads the exam page, whose list leaves out offline formats.
        waitUntil("the exam category", step = Duration.ofMillis(50)) { page(2)?.adapter?.dataCount == 1 }
        assertEquals("英语四六级", page(2)!!.adapter.dataSet.single().name) // 护士资格证 is offline
        waitUntil("its item", step = Duration.ofMillis(50)) { page(2)!!.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        page(2)!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(30, startedWithFormat(PhotoGuideActivity::class.java).code)
    }

    @Test
    fun shootButtonAsksForTheCameraAndOpensItWithTheDefaultFormat() {
        homeRefreshedToday()
        val (main, _) = startHome()
        val nav = main.findViewById(com.velnofen.torvarel.R.id.main_nav_bar) as ViewGroup
        val shoot = (0 until nav.childCount).map { nav.getChildAt(it) }.single { it is ImageView }

        // First press: the prompt includes CAMERA, and once it is granted, CameraActivity opens
        // with format code 1.
        shoot.performClick()
        assertTrue(Manifest.permission.CAMERA in answerPermissionRequest(main, true))
        assertEquals(1, startedWithFormat(CameraActivity::class.java).code)

        // refused for good: the app's settings page
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        shoot.performClick()
        answerPermissionRequest(main, false)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
