/*
 * Relays Aria download-task events to a DownloadButton. setListener stores the button, and each
 * later callback calls the button method for the same stage with the task. setListener has to run
 * first, because every callback dereferences the stored button.
 */
package com.velnofen.torvarel.order;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria's listener proxy for DownloadButton's {@code @Download.*} methods, written by hand in the form Aria's
 * annotation processor (not run in this build) gives it: Aria finds it by the name suffix
 * {@code $$DownloadListenerProxy} when the button registers, and forwards each task callback.
 */
public final class DownloadButton$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  /**
   * Set by setListener, where the cast throws ClassCastException for anything other than a
   * DownloadButton.
   */
  private DownloadButton obj;

  @Override
  public void setListener(final Object obj) {
    this.obj = (DownloadButton) obj;
  }

  @Override
  public void onTaskStart(final DownloadTask task) {
    obj.taskStart(task);
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.taskRunning(task);
  }

  @Override
  public void onTaskFail(final DownloadTask task, final Exception e) {
    // Only the task reaches the button; the exception e goes no further.
    obj.taskFail(task);
  }

  @Override
  public void onTaskCancel(final DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }
}
