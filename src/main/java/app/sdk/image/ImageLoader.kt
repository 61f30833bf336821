/*
 * Turns a url or path into a Uri, reports the start at once, asks the Fresco pipeline for a
 * decoded image, and relays success, failure or cancellation to the listener through the UI thread
 * executor. Every event goes to both of the listener's names for it. The ImageCallback overload
 * wraps the callback in a listener that overrides one name per event, so each event reaches the
 * callback once. One shared instance serves all callers.
 */
package app.sdk.image

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import java.io.File

/**
 * Loads an image (http(s) or content URL, or a file path) into a Bitmap through the Fresco
 * pipeline that ImageX starts, and reports on the main thread. The bitmap is valid during the
 * success call only.
 */
class ImageLoader private constructor() {

    companion object {
        private val INSTANCE = ImageLoader()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun load(url: String?, listener: ImageLoadListener<Bitmap>) {
        // A null or empty url fails at once, on the caller's thread, with a null uri and no start
        // events.
        if (url.isNullOrEmpty()) {
            listener.onLoadFailed(null, IllegalArgumentException("empty url"))
            return
        }
        val parsed = Uri.parse(url)
        val uri = if (parsed.scheme == null) Uri.fromFile(File(url)) else parsed
        // Start events run synchronously on the caller's thread, before the fetch is requested.
        listener.onLoadStart(uri)
        listener.onLoadStarted(uri)
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null)
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null here means the decoded image was not a plain bitmap, and it is
                    // reported as a failure.
                    if (bitmap == null) {
                        listener.onLoadFailed(uri, IllegalStateException("not a bitmap: $uri"))
                        return
                    }
                    listener.onLoadSuccess(uri, bitmap)
                    listener.onResourceReady(uri, bitmap)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    listener.onLoadFailed(uri, dataSource.failureCause)
                }

                override fun onCancellation(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    listener.onCancelled(uri)
                    listener.onLoadCancelled(uri)
                }
            }, UiThreadImmediateExecutorService.getInstance())
    }

    fun loadBitmap(url: String?, listener: ImageLoadListener<Bitmap>) = load(url, listener)

    fun load(url: String?, callback: ImageCallback<Bitmap>) = load(url, object : ImageLoadListener<Bitmap> {
        override fun onResourceReady(uri: Uri, result: Bitmap) = callback.onSuccess(uri, result)
        override fun onLoadFailed(uri: Uri?, e: Throwable?) = callback.onFailure(uri, e)
        override fun onCancelled(uri: Uri?) = callback.onCancel(uri)
    })
}
