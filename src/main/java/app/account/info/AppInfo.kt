/*
 * Contract for supplying the app's identifier and name as strings.
 */
package app.account.info

interface  AppInfo {
    fun getAppId() : String
    fun getAppName() : String

}
