/*
 * Fixed AppInfo that returns constant strings for the app id and name.
 */
package app.account.info

class AppInfoImpl : AppInfo {

    override fun getAppId(): String {
        return "kakacamera-YOUR_APP_ID"
    }

    override fun getAppName(): String {
        return "torvarel"
    }
}
