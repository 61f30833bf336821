/*
 * Gives every Aria DownloadTaskListener callback an empty default body, so an implementing class
 * overrides only the events it handles. Because this is an interface, a class can implement it
 * while extending another superclass and still be passed to DownloadHelper.downloadFresh.
 */
package app.account.api

import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask

interface DownloadTaskCallback : DownloadTaskListener {
    override fun onWait(task: DownloadTask?) {
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    override fun onTaskResume(task: DownloadTask?) {
    }

    override fun onPre(task: DownloadTask?) {
    }

    override fun onTaskPre(task: DownloadTask?) {
    }

    override fun onTaskStop(task: DownloadTask?) {
    }

    override fun onTaskCancel(task: DownloadTask?) {
    }

    override fun onTaskComplete(task: DownloadTask?) {
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
    }

    override fun onTaskRunning(task: DownloadTask?) {
    }

    override fun onTaskStart(task: DownloadTask?) {
    }
}
