/*
 * Returns true when the package manager knows WECHAT_PACKAGE and false when the lookup throws
 * NameNotFoundException; flag 0 asks for no extra package details.
 */
package app.torvarel.core.util

import android.content.Context
import android.content.pm.PackageManager

/** Whether WeChat is installed, asked of the package manager. */
object WeChatUtil {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun isInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
