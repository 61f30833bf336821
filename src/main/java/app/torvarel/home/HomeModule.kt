/*
 * Defines the home tab as a WorkModule. It supplies HomeView as the content, its icon, its label
 * and its title color selector, and places it first at index 0. initModule runs the base setup
 * before registering HomeConfig.
 */
package app.torvarel.home

import android.content.Context
import android.view.View
import app.home.search.HomeConfig
import com.velnofen.torvarel.common.WorkModule
import com.velnofen.torvarel.home.HomeView
import com.velnofen.torvarel.home.R

class HomeModule : WorkModule() {
    override fun createModuleView(context: Context): View {
        return HomeView(context)
    }

    override fun getIcon(): Int {
        return R.drawable.selector_home_icon
    }

    override fun getName(): String {
        return "首页"
    }

    override fun getIndex(): Int {
        return 0
    }

    override fun getTitleColor(): Int {
        return R.color.selector_home_textcolor
    }

    override fun initModule() {
        super.initModule()
        HomeConfig.register()
    }

}
