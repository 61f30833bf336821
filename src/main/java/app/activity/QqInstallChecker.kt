package app.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Whether QQ is installed, and the hand-off to a QQ contact card. Missing from the first commit. */
object QqInstallChecker {
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    fun isInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(QQ_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Opens the contact card of the given number in QQ, from which it can be added, when QQ is installed. */
    fun openChat(context: Context, qq: String) {
        if (!isInstalled(context)) return
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$qq&card_type=person&source=qrcode"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
