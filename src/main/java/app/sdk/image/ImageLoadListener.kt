/*
 * Declares the callbacks an image load reports through: start, success, failure and cancel.
 * ImageLoader calls both names of each event back to back, and ImageCallback is a three-method
 * form it adapts.
 */
package app.sdk.image

import android.net.Uri

/**
 * The outcome of an [ImageLoader] load, on the main thread. Each event comes under both of the
 * names the screens implement; a listener overrides the ones it needs.
 */
interface ImageLoadListener<T> {
    fun onLoadStart(uri: Uri?) {}
    fun onLoadStarted(uri: Uri?) {}
    fun onLoadSuccess(uri: Uri, result: T) {}
    fun onResourceReady(uri: Uri, result: T) {}
    /**
     * This is the only member without a default body, so every listener must handle failure; uri
     * is null when the url was empty.
     */
    fun onLoadFailed(uri: Uri?, e: Throwable?)
    fun onCancelled(uri: Uri?) {}
    fun onLoadCancelled(uri: Uri?) {}
}

/** The same outcome in the callback form some screens use. */
interface ImageCallback<T> {
    fun onSuccess(uri: Uri, result: T)
    fun onFailure(uri: Uri?, throwable: Throwable?)
    fun onCancel(uri: Uri?)
}
