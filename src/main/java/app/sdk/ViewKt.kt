/*
 * Provides view and null-handling helpers. setOnThrottledClick drops clicks that arrive within an
 * interval of the last accepted one, and it keeps that time in a view tag through clickTime.
 * lastClickTime, the get and set functions and ClickTimeUtils read or write that same tag under
 * other names. The remaining helpers run blocks with exceptions logged, animate a number into a
 * TextView, and supply fallbacks for null values and lists, building a new instance by reflection
 * when nothing else is at hand.
 */
package app.sdk

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Checkable
import android.widget.TextView
import report.core.view.ViewClickResolver

/**
 * Only Exception is caught; Errors still propagate to the caller.
 */
fun runSafely(func: () -> Unit) {
  try {
    func()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

fun TextView.animateTextNumber(sNumber: Number, eNumber: Number, duration: Long, prefix: String) {
  ValueAnimator.ofFloat(sNumber.toFloat(), eNumber.toFloat())
    .setDuration(duration)
    .apply {
      // With prefix "$" animating from 0 to 10, the text runs from "$0.00" to "$10.00". A '%'
      // inside prefix would be read as a format specifier.
      val resultFormat = "$prefix%1\$.2f"
      interpolator = AccelerateInterpolator()
      addUpdateListener {
        text = String.format(resultFormat, animatedValue)
      }
      start()
    }
}

// 上次点击时间，存于View的固定tag键下
var <T : View> T.clickTime: Long
  get() = getTag(1766613352) as? Long ?: 0
  set(value) = setTag(1766613352, value)

fun <T : View> T.setOnThrottledClick(
  interval: Long = 800,
  block: (T) -> Unit
) {
  /* 内部判断是否允许执行点击操作 */
  this.setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View) {
      // 获取当前时间距离上次点击的时间间隔
      val currentTime = System.currentTimeMillis()
      val lastClickTime = currentTime - this@setOnThrottledClick.clickTime

      // With the default 800 ms, clicks at 1000 and 1500 let only the first through, and a click
      // at 1900 passes again. With the default interval, the first click on a view passes, because
      // an unset tag reads as 0. Checkable views skip the check, so no toggle is lost.
      if (lastClickTime > interval || this@setOnThrottledClick is Checkable) {
        this@setOnThrottledClick.clickTime = currentTime
        block(this@setOnThrottledClick)

        /*点击上报*/
        ViewClickResolver.reportViewClick(view)
      }
    }
  })
}

inline fun <reified T : Any> T?.firstNonNull(
  other: T? = null
): T {
  // The reflective fallback needs a public no-argument constructor on T; without one, newInstance
  // throws.
  return this ?: other ?: T::class.java.newInstance()
}

fun <T> List<T>?.firstNonNullList(
  other: List<T>? = null
): List<T> {
  return this ?: other ?: ArrayList()
}

inline fun <reified T : Any> List<T>?.getOrNewInstance(
  pos: Int
): T {
  // The element is used only when the list is non-null and pos is at most lastIndex; otherwise a
  // fresh instance is built by reflection.
  return if (firstNonNullList().isNotEmpty() &&
      firstNonNullList().lastIndex >= pos) {
    this?.get(pos) as T
  } else {
    T::class.java.newInstance()
  }
}

// The same click time under the names and call forms the views use.
var <T : View> T.lastClickTime: Long
  get() = clickTime
  set(value) { clickTime = value }

@JvmName("getViewClickTime")
fun View.getClickTime(): Long = clickTime

@JvmName("putClickTime")
fun View.setClickTime(time: Long) { clickTime = time }

@JvmName("setClickTimeOf")
fun setClickTime(view: View, time: Long) { view.clickTime = time }

// Milliseconds from the view's last accepted click to now, under the names the views call it by.
object ClickTimeUtils {
  /**
   * Every elapsed-time method below returns this same value: now minus the stored click time.
   */
  @JvmStatic fun elapsedSince(view: View, now: Long): Long = now - view.clickTime
  @JvmStatic fun elapsedSinceClick(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun elapsedSinceLastClick(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun timeSinceLastClick(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun getTimeSinceLastClick(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun getLastClickTime(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun getClickInterval(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun clickInterval(view: View, now: Long): Long = elapsedSince(view, now)
  @JvmStatic fun setLastClickTime(view: View, time: Long) { view.clickTime = time }
  // The order card builds its labels and file names through the same object.
  @JvmStatic fun newBuilder(text: String): StringBuilder = StringBuilder(text)
  @JvmStatic fun charBuilder(c: Char): StringBuilder = StringBuilder().append(c)
  @JvmStatic fun joinLabel(label: String, value: Any?, unit: String): String = "$label$value$unit"
}
