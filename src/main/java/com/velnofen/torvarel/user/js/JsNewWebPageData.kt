/*
 * url and title start empty; hideTitle and isFullScreen start false, and darkStatusBar starts
 * true.
 */
package com.velnofen.torvarel.user.js

/** The page `toNewWebPage` opens and how [WebActivity] shows it. */
class JsNewWebPageData {
    var url: String = ""
    var title: String = ""
    var hideTitle: Boolean = false
    var isFullScreen: Boolean = false
    var darkStatusBar: Boolean = true
}
