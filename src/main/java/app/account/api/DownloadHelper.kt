/*
 * Wraps Aria downloads keyed by a listener object. register and unregister bind that object's
 * callbacks, and download starts a task from a URL to a file path and returns the id that create()
 * gives. downloadFresh first deletes the record for that path if a task for the URL already
 * exists.
 */
package app.account.api

import android.content.Context
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener

object DownloadHelper {
    fun download(obj: Any, url: String, name: String): Long {
        return Aria.download(obj).load(url).resetState().ignoreFilePathOccupy().setFilePath(name).create()
    }

    fun downloadFresh(context: Context, obj: DownloadTaskListener, url: String, name: String): Long {
        if (taskExists(obj, url)) {
            Aria.get(context).delRecord(1, name, true)
        }
        return download(obj, url, name)
    }

    fun register(obj: Any) {
        Aria.download(obj).register()
    }

    fun unregister(obj: Any) {
        Aria.download(obj).unRegister()
    }

    fun taskExists(obj: Any, url: String): Boolean {
        return Aria.download(obj).taskExists(url)
    }
}
