/*
 * Hosts the main screen: a bottom navigation bar with one tab per WorkModule plus a central shoot
 * button, and a content area that shows one module's view at a time. Modules are read from
 * ModuleManager and sorted by index. Each tab's view is created on first show, then detached and
 * reattached as tabs switch. The activity forwards its own pause, resume and destroy to the
 * modules. The shoot button starts a camera permission request whose grant loads format data and
 * hands it to FormatSelectCallback, and back must be pressed twice within two seconds to exit.
 */
package com.velnofen.torvarel

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Process
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.renrolin.module.ModuleManager
import com.renrolin.uix.viewpager.Page
import com.renrolin.util.DensityUtil
import com.renrolin.util.ListUtil
import com.renrolin.util.TaskUtil
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.common.WorkModule
import com.velnofen.torvarel.common.activity.BaseActivity
import com.velnofen.torvarel.databinding.ActivityMainBinding
import com.velnofen.torvarel.user.format.FormatDataHelper

import app.torvarel.onCameraPermissionResult
import app.torvarel.requestCameraPermission
import com.velnofen.torvarel.util.PermissionSettings
import com.velnofen.torvarel.widget.toast.ToastUtil2

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

@Route(path = "/app/MainActivity")
@RuntimePermissions
@SuppressLint("NeedOnRequestPermissionsResult")
class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    /**
     * Index of the shown tab. 1001 is outside any module range, so the first showTab(0) is not
     * skipped as already current, and onPause/onResume skip forwarding until a tab is shown.
     */
    var tab = 1001
    private var modules: ArrayList<WorkModule>? = null
    /**
     * Nav bar tab views indexed like modules; the shoot button is not stored here, so indices stay
     * aligned with modules.
     */
    private var tabViews: Array<View?>? = null
    /**
     * Content view per module, null until that tab is first shown, then reused on later switches.
     */
    private var moduleViews: Array<View?>? = null
    /**
     * Marks tabs whose view has already had insets requested.
     */
    private var moduleViewsIsFit: BooleanArray? = null

    /**
     * True during the two seconds after a first back press.
     */
    private var isExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTab()
    }

    private fun initTab() {
        // 初始化模块
        initModules()
        // 加载tab（menu）
        val size = ListUtil.sizeOf(modules)
        // All three arrays share the module count, so one index addresses a module, its tab and
        // its content view.
        tabViews = arrayOfNulls(size)
        moduleViews = arrayOfNulls(size)
        moduleViewsIsFit = BooleanArray(size)
        binding.mainNavBar.removeAllViews()
        for (i in 0 until size) {
            val moduleTemp = modules?.get(i)
            if (moduleTemp != null) {
                val tempView = createNavBarTab(moduleTemp, binding.mainNavBar)
                val headerIndex = i
                tempView.setOnClickListener { showTab(headerIndex) }
                tabViews?.set(i, tempView)
            }
        }
        // Added after the tabs so its insert position can be computed from how many tabs exist.
        createShoot()

        // 显示主页
        showTab(0)
    }

    private fun createNavBarTab(moduleTemp: WorkModule, mainNavBar: ViewGroup): View {
        val tempView = layoutInflater.inflate(R.layout.activity_main_navbartab, mainNavBar, false)
        val ivIcon = tempView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = tempView.findViewById<TextView>(R.id.tv_title)
        ivIcon.setImageResource(moduleTemp.icon)
        tvTitle.setText(moduleTemp.name)
        val colors: ColorStateList = resources.getColorStateList(moduleTemp.titleColor)
        tvTitle.setTextColor(colors)
        mainNavBar.addView(tempView)
        return tempView
    }
    private fun createShoot(){
        val view = ImageView(this)
        val size: Int = DensityUtil.dip2px(this, 69f)
        val bottomMargin: Int = DensityUtil.dip2px(this, 14f)
        val padding: Int = DensityUtil.dip2px(this, 3f)
        // Zero width with weight 1 gives the button a weighted share of the bar's width.
        val params = LinearLayout.LayoutParams(0, size, 1f)
        params.gravity = Gravity.BOTTOM
        params.setMargins(0, 0, 0, bottomMargin)
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = params
        view.setImageResource(R.mipmap.ic_shoot)
        view.setOnClickListener {
            requestCameraPermission()
        }
        // 拍照按钮插入到导航栏中间
        val position = binding.mainNavBar.childCount shr 1
        binding.mainNavBar.addView(view, position.coerceAtMost(2))
    }

    private fun initModules() {
        modules = ArrayList()
        if (ListUtil.sizeOf(modules) <= 0) {
            if (ModuleManager.getInstance().getMainModules() != null) {
                val modsOrder = ModuleManager.getInstance().getMainModules()
                val modsOrderTemp: MutableList<Any> = ArrayList()
                // Only WorkModule entries are kept; any other objects in the list are dropped
                // before sorting.
                for (o in modsOrder!!) {
                    if (o is WorkModule) {
                        modsOrderTemp.add(
                            o
                        )
                    }
                }
                val modsOrderSize: Int = ListUtil.sizeOf(modsOrderTemp)
                if (modsOrderSize > 0) {
                    // 排序
                    modsOrderTemp.sortWith(ModuleIndexComparator())
                    for (i in 0 until modsOrderSize) {
                        val moduleTemp = modsOrderTemp[i] as WorkModule
                        modules?.add(
                            moduleTemp
                        )
                    }
                }
            }
        }
    }

    private fun showTab(tab: Int) {
        if (tab == this.tab) { // 已经是当前tab
            return
        }
        // This range check also covers the case of no modules: there showTab(0) ends here with a
        // toast and tab stays 1001.
        if (tab < 0 || tab >= ListUtil.sizeOf(modules)) {
            ToastUtil2.show(ToastUtil2.ToastType.COMMON, this, "不支持跳转")
            return
        }
        // Set before the views change, so the loop below already compares against the new tab.
        this.tab = tab
        updateNavBar(tab)
        val size = ListUtil.sizeOf(modules)
        for (i in 0 until size) { // 隐藏非当前Tab
            val moduleContentView = moduleViews?.get(i)
            if (i != tab && moduleContentView != null) {
                // Only attached views are hidden, so a module is paused when its view leaves the
                // content area, not on every switch.
                if (moduleContentView.parent != null) {
                    (moduleContentView.parent as ViewGroup).removeView(moduleContentView)
                    if (moduleContentView is Page) {
                        (moduleContentView as Page).onPageHide()
                    }
                    val module = modules?.get(i)
                    module?.onPause()
                    continue
                }
            }
            // A target view that is still attached is already on screen, so its module is resumed
            // and nothing is rebuilt.
            if (i == tab && moduleContentView != null) {
                if (moduleContentView.parent != null) {
                    // 已经显示
                    val module = modules?.get(i)
                    module?.onResume()
                    return
                }
            }
        }
        if (moduleViews != null) {
            var moduleContentView = moduleViews?.get(tab)
            val module: WorkModule? = modules?.get(tab)
            // 创建Tab对应的View
            if (moduleContentView == null) {
                if (module == null) {
                    return
                }
                // On first show the module builds its view here. onPageInit runs only this once
                // because the view is then cached in moduleViews. Its layout params make it fill
                // the area above main_nav_bar.
                moduleContentView = module.createView(this)
                // 设置高度变为剩余
                moduleContentView.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                (moduleContentView.layoutParams as RelativeLayout.LayoutParams).addRule(
                    RelativeLayout.ABOVE, R.id.main_nav_bar
                )
                moduleViews?.set(tab, moduleContentView)
                if (moduleContentView is Page) {
                    (moduleContentView as Page).onPageInit()
                }
            }
            // 添加为第0个孩子
            binding.mainContent.addView(moduleContentView, 0)
            // The view was added at index 0 above, so later children such as the nav bar draw over
            // it. Insets are requested only on each tab's first attach, tracked in
            // moduleViewsIsFit.
            if (moduleViewsIsFit == null || !moduleViewsIsFit!![tab]) { // 如果没fit
                moduleContentView.requestApplyInsets()
                moduleViewsIsFit?.set(tab, true)
            }
            // onPageShow runs on every show, unlike onPageInit.
            if (moduleContentView is Page) {
                (moduleContentView as Page).onPageShow()
            }
            // isResume prevents calling onResume on an already resumed module.
            if (module != null && !module.isResume) {
                module.onResume()
            }
        }
    }

    private fun updateNavBar(tab: Int) {
        // The selected state drives the state-list title colours set in createNavBarTab, and fake
        // bold marks the current title.
        val size = tabViews?.size ?: 0
        for (i in 0 until size) { // 更新Tab选中样式
            val tabView = tabViews?.get(i)
            if (tabView != null) {
                val textView = tabView.findViewById<TextView>(R.id.tv_title)
                if (i == tab) {
                    tabView.isSelected = true
                    textView.paint.isFakeBoldText = true
                } else {
                    tabView.isSelected = false
                    textView.paint.isFakeBoldText = false
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 1001 means no tab was requested. Any other value, even an out-of-range one, goes to
        // showTab, which rejects invalid indices with a toast.
        val tab = intent?.getIntExtra("tab", 1001) ?: 1001
        if (tab != 1001) {
            showTab(tab)
        }
    }

    override fun onDestroy() {
        val size = ListUtil.sizeOf(modules)
        for (i in 0 until size) {
            val module = modules?.get(i)
            // Only modules reporting isCreated are destroyed, before the activity's own teardown.
            if (module != null && module.isCreated) {
                module.onDestroy()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        // The bound check skips the 1001 value used before any tab is shown.
        if (tab < ListUtil.sizeOf(modules)) {
            val module = modules?.get(tab)
            if (module != null && module.isCreated) {
                module.onPause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        // Mirrors onPause for the current module.
        if (tab < ListUtil.sizeOf(modules)) {
            val module = modules?.get(tab)
            if (module != null && module.isCreated) {
                module.onResume()
            }
        }
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to onCameraPermissionResult, the counterpart of the
        // requestCameraPermission call made by the shoot button.
        onCameraPermissionResult(requestCode, grantResults)
    }
    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Runs once camera and storage permissions are held. It searches format data with argument "1"
     * and lets FormatSelectCallback open the camera or show the offline toast.
     */
    fun openCamera() {
        FormatDataHelper.getSearchFormatDataMain("1",FormatSelectCallback.Companion.instance)
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Reached when a permission was denied with never ask again, so the app settings are opened
     * instead of asking again.
     */
    fun openSystemPermission() {
        PermissionSettings.openSettings(this@MainActivity)
    }

    override fun onActivityBack(): Boolean {
        // The first press sets isExit, shows a hint and returns true; a background task clears
        // isExit after 2000 ms. A second press inside that window hides the toast, schedules the
        // process kill on a background thread and returns the base class result.
        return if (isExit) { // 再次点击退出
            ToastUtil.hide()
            TaskUtil.postOnBackgroundThread { Process.killProcess(Process.myPid()) }
            super.onActivityBack()
        } else {
            isExit = true
            ToastUtil.toast(this, "再按一次退出")
            TaskUtil.postOnBackgroundThreadDelayed({ isExit = false }, 2000)
            true
        }
    }
}
