package app.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * QQ hand-off and the public folder downloaded photos go to. Missing from the first commit; written from
 * its callers (order detail, order list, refund contact).
 */
object QqLauncher {

    /** Opens a QQ chat with the given number through QQ's own URL scheme. */
    fun launchChat(context: Context, qq: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qq"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The public download folder, made if absent. */
    fun getDownloadDir(): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
