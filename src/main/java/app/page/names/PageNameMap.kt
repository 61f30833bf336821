/*
 * Holds a map from activity class names to page names, with a single entry, and hands that same
 * map to ReportManager.
 */
package app.page.names

import android.util.ArrayMap
import report.core.ReportManager

object PageNameMap {

    private val nameMap = ArrayMap<String, String>().apply {
        put("LoginActivity", "Login")
    }

    fun getNameMap():ArrayMap<String, String>{
        return nameMap
    }


    //把页面名称映射交给上报模块
    fun uploadNames(){
        ReportManager.addActivityPages(nameMap)
    }
}
