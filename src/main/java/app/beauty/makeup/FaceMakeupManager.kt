/*
 * Applies a cloud makeup effect to a local image and hands the caller the path of a saved result
 * image. applyMakeup stores the chosen type and strength in the singleton's shared fields; if they
 * describe no effect, it returns the original path at once. Otherwise uploadImage sends the file
 * through OssUploader, sendMakeupRequest passes the uploaded URL to CloudFaceService,
 * MakeupMinerObserver downloads the returned image URL, and MakeupBitmapCallback saves that bitmap
 * to a temp file. Each success and failure reaches the caller through TaskUtil.postOnUiThread.
 */
package app.beauty.makeup

import androidx.collection.ArrayMap
import android.graphics.Bitmap
import android.net.Uri
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.photo.album.MakeupInfo
import com.velnofen.torvarel.photo.edit.beauty.BeautyBean
import com.velnofen.torvarel.photo.edit.beauty.FaceMakeupRequestBean
import app.activity.ImageUtil2
import app.photo.oss.OssUploader
import app.sdk.image.ImageLoadListener
import app.sdk.image.ImageLoader

object FaceMakeupManager {
    /**
     * "-1" together with strength 0 means no makeup; these two fields outlive each call, so
     * applyLastMakeup can replay the most recent settings.
     */
    private var makeupType: String = "-1"
    private var strength: Float = 0f

    /**
     * 美妆请求结果回调
     */
    class MakeupMinerObserver(
        private val onFailure: (String) -> Unit,
        private val onSuccess: (String) -> Unit
    ) : DataMiner.DataMinerObserver {
        /**
         * A missing response body ends the chain with a failure; otherwise the result image URL is
         * handed to ImageLoader and the chain goes on asynchronously.
         */
        override fun onDataSuccess(requester: DataMiner?) {
            val data = requester?.getData<DataEntity<BeautyBean>>()?.responseData
            if (data == null) {
                TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                return
            }
            ImageLoader.getInstance().loadBitmap(data.ImageURL, MakeupBitmapCallback(onSuccess, onFailure))
        }

        override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
            TaskUtil.postOnUiThread { onFailure("网络链接超时，请稍后重试") }
            return true
        }

        /**
         * Last step of the chain: turns the downloaded result bitmap into a local file path for
         * onSuccess.
         */
        class MakeupBitmapCallback(
            private val onSuccess: (String) -> Unit,
            private val onFailure: (String) -> Unit
        ) : ImageLoadListener<Bitmap> {
            override fun onResourceReady(uri: Uri, result: Bitmap) {
                // A null path means the bitmap could not be written, which is reported like a load
                // failure.
                val savePath = ImageUtil2.saveToTempDir(result)
                if (savePath == null) {
                    TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                    return
                }
                TaskUtil.postOnUiThread { onSuccess(savePath.absolutePath) }
            }

            override fun onCancelled(uri: Uri?) {
                TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
            }

            override fun onLoadFailed(uri: Uri?, e: Throwable?) {
                TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
            }
        }
    }

    /**
     * 发送美妆请求
     */
    private fun sendMakeupRequest(imgUrl: String,
                                  onSuccess: (String) -> Unit,
                                  onFailure: (String) -> Unit) {
        // The type and strength come from the shared fields as they stand when the upload
        // finishes, not from the arguments of applyMakeup, so a setMakeupInfo or reset call during
        // the upload changes what is sent.
        val requestBean = buildRequestBean(imgUrl, makeupType, strength)
        val params = ArrayMap<String, Any>().apply {
            put("ImageURL", requestBean.ImageURL)
            put("MakeupType", requestBean.MakeupType)
            put("ResourceType", requestBean.ResourceType)
            // Strength is sent as text, so 0.5f goes out as "0.5".
            put("Strength", requestBean.Strength.toString())
        }
        // 业务获取数据
        val minerService: CloudFaceService = DataX.getMinerService(CloudFaceService::class.java)
        val observer = MakeupMinerObserver(onFailure, onSuccess)
        minerService.requestFaceMakeup(requestParams = params, observer = observer).work()
    }

    /**
     * Stores the settings without starting a request; the next applyLastMakeup call uses them.
     */
    fun setMakeupInfo(makeupInfo: MakeupInfo) {
        makeupType = makeupInfo.type.toString()
        strength = makeupInfo.value
    }

    /**
     * 只判断是否有化妆效果
     */
    private fun hasValidMakeup(): Boolean = makeupType != "-1" && strength != 0f

    /**
     * 组装美妆请求参数
     */
    private fun buildRequestBean(
        imgUrl: String, makeupType: String = "-1", strength: Float = .0f
    ): FaceMakeupRequestBean =
        FaceMakeupRequestBean(ImageURL = imgUrl, MakeupType = makeupType, Strength = strength)

    /**
     * After this, applyLastMakeup returns the input path unchanged until new settings are stored.
     */
    fun reset() {
        makeupType = "-1"
        strength = .0f
    }

    fun applyMakeup(imagePath: String, type: String, strength: Float,
                        onSuccess: (String) -> Unit,
                        onFailure: (String) -> Unit) {
        // The fields are stored before the validity check, so even a call that applies nothing
        // replaces what applyLastMakeup will reuse.
        this.makeupType = type
        this.strength = strength
        // For example, type "3" with strength 0f, or type "-1" with 0.7f, skips the upload and
        // returns imagePath itself as the result.
        if(!hasValidMakeup()) {
            TaskUtil.postOnUiThread { onSuccess(imagePath) }
            return
        }
        uploadImage(imagePath, onSuccess, onFailure)
    }

    fun applyLastMakeup(imagePath: String,
                            onSuccess: (String) -> Unit,
                            onFailure: (String) -> Unit) {
        applyMakeup(imagePath, makeupType, strength, onSuccess, onFailure)
    }


    private fun uploadImage(imgUrl: String,
                            onSuccess: (String) -> Unit,
                            onFailure: (String) -> Unit) {
        // Only the uploaded URL goes to the makeup service; an upload failure forwards the
        // uploader's own message.
        OssUploader.upload(
            imagePath = imgUrl,
            onUpLoadSuccess = { url ->
                sendMakeupRequest(url, onSuccess, onFailure)
            },
            onUpLoadFailure = { _, msg ->
                TaskUtil.postOnUiThread { onFailure(msg) }
            }
        )
    }
}
