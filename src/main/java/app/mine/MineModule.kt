/*
 * Plugs the "mine" tab into the WorkModule framework by supplying its view, tab position, name,
 * icon and title colour. initModule registers the tab's reporting config. onResume refreshes the
 * user info shown in the view, but only once that view has been created.
 */
package app.mine

import android.content.Context
import android.view.View
import app.mine.about.MineConfig
import com.velnofen.torvarel.common.WorkModule
import com.velnofen.torvarel.mine.MineView
import com.velnofen.torvarel.mine.R

class MineModule : WorkModule() {

    companion object {
        public const val NAME = "我的"
        /**
         * Tab position returned by getIndex; OrderModule uses 2, so the tabs are ordered by this
         * value.
         */
        public const val INDEX = 3
    }

    override fun createModuleView(context: Context): View {


        val myView = MineView(context)
        return myView
    }

    override fun getIndex(): Int {
        return INDEX
    }

    override fun getName(): String {
        return NAME
    }


    override fun getIcon(): Int {

        return R.drawable.selector_mine_icon
    }


    /**
     * Runs the base setup first, then registers this tab's page and activity titles with
     * ReportManager.
     */
    override fun initModule() {
        super.initModule()
        MineConfig.register()
    }

    override fun getTitleColor(): Int {

        return R.color.selector_mine_textcolor
    }

    override fun onResume() {

        // The view is null until createModuleView has run, so the refresh is skipped before then;
        // the cast depends on that method returning a MineView.
        if (this.getModuleView() != null){
            (this.getModuleView() as MineView).refreshUserInfo()
        }

        super.onResume()
    }
}
