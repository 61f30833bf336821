/*
 * Performs base beauty processing through a remote service, using three process-wide levels shared
 * by every caller of this singleton. A set*AndProcess call stores one level, then checks all
 * three. If every level is zero, the input path comes straight back. Otherwise the image is
 * uploaded, and the uploaded URL plus the current levels go to the cloud face beauty request. The
 * returned image URL is downloaded, saved as a temp file, and its path is delivered on the UI
 * thread. The levels are read only when the request map is built after upload, so a level changed
 * during upload is the one sent.
 */
package app.beauty.makeup

import android.graphics.Bitmap
import android.net.Uri
import androidx.collection.ArrayMap
import app.activity.ImageUtil2
import app.photo.oss.OssUploader
import app.sdk.image.ImageLoadListener
import app.sdk.image.ImageLoader
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.photo.album.BeautyInfo
import com.velnofen.torvarel.photo.edit.beauty.BeautyBean
import com.velnofen.torvarel.photo.edit.beauty.FaceBeautyRequestBean

/**
 * 基础美颜处理：磨皮、美白、锐化
 */
object BeautyProcessor {
    /**
     * Zero means the effect is off. Any other value, negative included, counts as an adjustment.
     */
    private var smoothLevel = 0f
    private var whiteLevel = 0f
    private var sharpLevel = 0f

    /**
     * Default arguments make any omitted level 0.
     */
    private fun buildRequest(
        imageUrl: String,
        smooth: Float = 0f,
        sharp: Float = 0f,
        white: Float = 0f
    ): FaceBeautyRequestBean = FaceBeautyRequestBean(ImageURL = imageUrl, Smooth = smooth, Sharp = sharp, White = white)

    private fun uploadViaMiner(imagePath: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // The keys must match the parameter names the face beauty request expects. The values are
        // the levels at the moment the upload finished.
        var map = ArrayMap<String, Any>()
        map["ImageURL"] = imagePath
        map["Sharp"] = sharpLevel
        map["Smooth"] = smoothLevel
        map["White"] = whiteLevel
        DataX.getMinerService(CloudFaceService::class.java).requestFaceBeauty(requestParams = map, observer = object : DataMiner.DataMinerObserver {
            override fun onDataSuccess(dataMiner: DataMiner?) {
                // A null dataMiner, null data or null responseData all end in the same generic
                // failure.
                val beautyBean = dataMiner?.getData<CloudFaceService.BeautyEntity>()?.responseData
                if (beautyBean == null) {
                    TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                    return
                }
                // The service answers with a URL to the processed image, not the pixels, so a
                // second download step is needed.
                ImageLoader.getInstance().loadBitmap(beautyBean.ImageURL, object : ImageLoadListener<Bitmap> {
                    override fun onResourceReady(uri: Uri, bitmap: Bitmap) {
                        // A null file means saving failed. That is reported like any other failure
                        // instead of returning an unusable path.
                        val file = ImageUtil2.saveToTempDir(bitmap)
                        if (file == null) {
                            TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                            return
                        }
                        TaskUtil.postOnUiThread { onSuccess(file.absolutePath) }
                    }
                    override fun onLoadFailed(uri: Uri?, throwable: Throwable?) {
                        TaskUtil.postOnUiThread {
                            onFailure("异常错误，请重试")
                        }
                    }

                    // A cancelled load is treated as a failure so the caller still receives a
                    // callback.
                    override fun onLoadCancelled(uri: Uri?) {
                        TaskUtil.postOnUiThread {
                            onFailure("异常错误，请重试")
                        }
                    }
                })

            }

            // Network-level errors get their own timeout message, unlike the generic message used
            // for bad or missing responses.
            override fun onDataError(dataMiner: DataMiner?, dataMinerError: DataMiner.DataMinerError?): Boolean {
                TaskUtil.postOnUiThread {
                    onFailure("网络链接超时，请稍后重试")
                }
                return true
            }
        }).work()
    }

    /**
     * The upload failure code is dropped, and only the message reaches onFailure.
     */
    private fun uploadRemote(imagePath: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // 先上传图片，拿到远端地址后再请求美颜
        OssUploader.upload(
            imagePath = imagePath,
            onUpLoadSuccess = { uploadedUrl ->
                uploadViaMiner(uploadedUrl, onSuccess, onFailure)
            },
            onUpLoadFailure = { code, msg -> TaskUtil.postOnUiThread { onFailure(msg) } }
        )
    }

    /**
     * For example, levels (0, 0, 0.3) return true. Only all three being exactly 0f returns false.
     */
    private fun hasAdjustments(): Boolean {
        return sharpLevel != 0f || smoothLevel != 0f || whiteLevel != 0f
    }

    /**
     * 仅重置基础美颜等级（不触碰妆容）
     */
    fun resetLevels() {
        sharpLevel = 0f
        smoothLevel = 0f
        whiteLevel = 0f
    }

    /**
     * With no adjustments, onSuccess runs synchronously on the calling thread. The remote path
     * instead always posts to the UI thread.
     */
    fun processImage(originalImagePath: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        if (!hasAdjustments()) {
            onSuccess(originalImagePath)
            return
        }
        uploadRemote(originalImagePath, onSuccess, onFailure)
    }

    fun setSharpAndProcess(originalImagePath: String, sharp: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // The level is stored before the check. So calling with 0.5 and then with 0, while the
        // others are 0, makes the second call return the original path with no network request.
        sharpLevel = sharp
        if (!hasAdjustments()) {
            onSuccess(originalImagePath)
            return
        }
        uploadRemote(originalImagePath, onSuccess, onFailure)
    }

    fun setSmoothAndProcess(originalImagePath: String, smooth: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        smoothLevel = smooth
        if (!hasAdjustments()) {
            onSuccess(originalImagePath)
            return
        }
        uploadRemote(originalImagePath, onSuccess, onFailure)
    }

    fun setWhiteAndProcess(originalImagePath: String, white: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        whiteLevel = white
        if (!hasAdjustments()) {
            onSuccess(originalImagePath)
            return
        }
        uploadRemote(originalImagePath, onSuccess, onFailure)
    }

    /**
     * 根据 BeautyInfo 更新基础美颜强度（与编辑界面同步）
     * 未传的参数以默认值（0）填充
     */
    fun loadFromInfo(beautyInfo: BeautyInfo?) {
        // A null beautyInfo, or any missing field, sets that level to 0, which turns the effect
        // off. No processing is started here.
        smoothLevel = beautyInfo?.smooth ?: 0f
        whiteLevel = beautyInfo?.white ?: 0f
        sharpLevel = beautyInfo?.sharp ?: 0f
    }
}
