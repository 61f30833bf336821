/*
 * Shows a single row sized for count square image slots that ends in an add button, and uploads
 * each picked image to keep its remote URL. addImage hashes the local path and either reuses a
 * cached URL or runs uploadImage, which compresses, uploads through CosImageUploader and then
 * calls addImageView. Child views and imgs share one order: child i shows imgs[i] and the add
 * button stays last, so imgs must grow before addImageView runs. Deleted image views are parked in
 * recycledViews and reused, and listener receives imgs after every add and delete.
 */
package com.velnofen.torvarel.order.refund

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.renrolin.dataminer.LoadingDialog
import com.renrolin.util.DensityUtil
import com.renrolin.util.TaskUtil
import com.renrolin.util.ToastUtil
import com.tencent.smtt.utils.Md5Utils
import app.compress.CompressConfig
import app.compress.CompressOptions
import app.compress.CompressTask
import app.compress.LocalMedia
import app.compress.CompressCallback
import app.account.info.CosImageUploader

class ThreeImgLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onAddClickListener: OnClickListener? = null
    var listener:OnImgsChangedListener? = null
    /**
     * hgap and vgap are pixel values converted from dp at construction; both feed the item width
     * in onMeasure and the right margin of each image.
     */
    var hgap: Int = DensityUtil.dip2px(context, 10f)
    var count:Int = 3
    var vgap: Int = DensityUtil.dip2px(context, 8f)
    /**
     * Maps the MD5 of a local path to the URL it was uploaded to, so picking the same path again
     * skips compression and upload.
     */
    var caches = HashMap<String,String>()
    var imgs = ArrayList<String>()

    init {
        // The add button is appended once, in a posted call; addImageView later places images
        // relative to it as the last child.
        post { addAddButton(context, this) }
    }

    interface OnImgsChangedListener {
        fun onImgsChanged(imgs:ArrayList<String>)
    }

    companion object {
        private fun addAddButton(context: Context, layout: ThreeImgLinearLayout) {
            val view = DelImageView(context)
            view.asAddButton { layout.onAddClickListener?.onClick(it) }
            layout.addView(view, LayoutParams(-2, -1))
        }

        private fun showErrorToast(layout: ThreeImgLinearLayout, message: String) {
            layout.showToast(message)
        }

        private fun onDeleteClicked(layout: ThreeImgLinearLayout, view: DelImageView, v: View) {
            val index = layout.indexOfChild(view)
            layout.removeView(view)
            view.clear()
            // The cleared view is kept for reuse by a later addImageView.
            layout.recycledViews.add(view)
            // The index is read before removeView, and because child order matches imgs order it
            // is also the image's position in imgs.
            layout.imgs.removeAt(index)
            layout.listener?.onImgsChanged(layout.imgs)
        }

        private fun loadPathInto(view: DelImageView, path: String) {
            view.loadPath(path)
        }
    }

    private fun showToast(message: String = "上传失败,请重试") {
        LoadingDialog.hide()
        ToastUtil.safeToast(context, message)
    }

    private fun uploadImage(path: String) {
        LoadingDialog.show(context, "图片上传中...")
        // Images are scaled down to at most 480 × 640 pixels before upload.
        val cfg = CompressConfig
            .create(CompressOptions.CompressConfigBuilder().maxPixels(480 * 640).build())
            .also { it.enablePixelCompress(true) }

        val lm = LocalMedia.create(path)
        val task = CompressTask(context, cfg, arrayListOf(lm), object : CompressCallback {
            override fun onSuccess(files: ArrayList<LocalMedia>?) {
                // Only the first result is used, since exactly one LocalMedia was submitted.
                files?.get(0)?.let { compressed ->
                    CosImageUploader.uploadImage(
                        compressed.compressPath,
                        { success ->
                            LoadingDialog.hide()
                            // The cache key comes from the original path, not the compressed one,
                            // so addImage finds it when the same path is picked again.
                            val md5 = Md5Utils.getMD5(path)
                            caches[md5] = success
                            imgs.add(success)
                            addImageView(path, success)
                        },
                        { _, err -> TaskUtil.postOnUiThread { showErrorToast(this@ThreeImgLinearLayout, err) } },
                        null
                    )
                }
            }

            override fun onError(files: ArrayList<LocalMedia>?, msg: String?) {
                // A compression failure hides the loading dialog and shows the default retry
                // message on the UI thread.
                TaskUtil.postOnUiThread { showToast() }
            }
        })
        task.start()
    }

    private val recycledViews = ArrayList<DelImageView>()

    fun addImageView(path: String, url: String) {
        val view = if (recycledViews.isEmpty()){
            DelImageView(context)
        } else {
            // Reuses the oldest parked view, detaching it from any parent first, since addView
            // rejects a view that already has one.
            recycledViews.removeAt(0).also {
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
            }
        }

        // The new image goes in front of the add button, which is always the last child
        addView(
            view,
            imgs.size - 1,
            LayoutParams(-2, -1).also {
                // With the defaults this is 10dp minus 8dp in pixels, e.g. 30 − 24 = 6px at
                // density 3.
                it.rightMargin = hgap - vgap
            }
        )
        view.delClickListener = OnClickListener {
            onDeleteClicked(this, view, it)
        }
        // Loading is posted so it runs after the view has been added.
        view.post { loadPathInto(view, path) }
        listener?.onImgsChanged(imgs)
    }

    fun addImage(path: String) {
        val md5 = Md5Utils.getMD5(path)
        // On a cache hit the URL is appended even if it is already in imgs, so the same image can
        // fill several slots.
        if (caches.containsKey(md5)) {
            caches[md5]?.let {
                imgs.add(it)
                addImageView(path, it)
            }
        } else {
            uploadImage(path)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Example: width 1080, no padding, hgap 30, vgap 24, count 3 gives 90 + 48 = 138,
        // eachWidth (1080 − 138) / 3 = 314, and height 314 + 24 = 338.
        val itemTotalWidth = hgap * count + (count - 1) * vgap
        val eachWidth = (availWidth - itemTotalWidth) / count

        // Height fits one row of square items
        var newHeight = paddingTop + eachWidth
        newHeight += paddingBottom + vgap

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY))
    }
}
