/*
 * Uploads one local image to OSS and reports its URL through callbacks. upload compresses the
 * image, fetches STS credentials, builds a fresh OSSClient from the shared clientConfiguration and
 * the current ossConfig, then puts the compressed file under a dated, hashed key. Progress is
 * signalled as STS then UPLOAD through the optional state callback, and each stage's failure maps
 * to an UploadError with a user-facing message. Success is delivered on the UI thread, while put
 * failures are reported on whatever thread the SDK calls back on. ossConfig is shared singleton
 * state, so setConfig affects every later upload.
 */
package app.photo.oss

import android.content.Context
import app.compress.CompressConfig
import app.compress.CompressOptions.CompressConfigBuilder
import app.compress.CompressTask
import app.compress.Compressor.CompressCallback
import app.compress.LocalMedia
import app.sts.StsProvider
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.MD5
import com.renrolin.util.TaskUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object OssUploader {
    /**
     * Shared by every client built in upload; the init block tunes it once, when the object is
     * first used.
     */
    var clientConfiguration = ClientConfiguration()
    /**
     * Read at upload time for endpoint, bucket and result URL; if null, handleUploadResult reports
     * FAILURE_NETWORK.
     */
    var ossConfig : OssConfig? = null;
    /**
     * Checked afresh on every read, so each upload sees the current connection state.
     */
    private val isNetworkAvailable: Boolean
        get() = NetworkStatus.isNetworkConnected(DataX.getApplicationContext())

    init {
        clientConfiguration.connectionTimeout = 15 * 1000 // 连接超时15秒
        clientConfiguration.socketTimeout = 15 * 1000 // socket超时15秒
        clientConfiguration.maxConcurrentRequest = 5 // 最大并发请求数
        clientConfiguration.maxErrorRetry = 2 // 失败后最大重试次数
        OSSLog.enableLog()
        // These defaults stay in place until setConfig replaces them.
        ossConfig = DefaultOssConfig();
    }

    fun setConfig(con: OssConfig) {
        ossConfig = con
    }

    private fun compressImage(context: Context, imagePath: String, onSuccess:(String) -> Unit, onError: (String) -> Unit) {
        // Caps output at 2000 by 2000 pixels and 5242880 bytes, which is 5 × 1024 × 1024, or 5
        // MiB.
        val compressConfig = CompressConfig.of(CompressConfigBuilder()
            .setMaxWidth(2000)
            .setMaxHeight(2000)
            .setMaxSize(5242880)
            .build())
        compressConfig.setEnabled(true)
        CompressTask(context, compressConfig, arrayListOf(LocalMedia.of(imagePath)), object : CompressCallback{
            override fun onCompressSuccess(result: java.util.ArrayList<LocalMedia>?) {
                // Only the first item is reported, since exactly one media item is passed in; a
                // null list triggers neither callback, so upload's callbacks never fire.
                if (result != null) {
                    result[0]?.let { onSuccess(it.compressPath) }
                }
            }

            override fun onCompressError(source: java.util.ArrayList<LocalMedia>?, reason: String?) {
                // The original path is passed up here, but upload ignores it and reports
                // FAILURE_GET_FILE.
                if (source != null) {
                    source[0]?.let { onError(it.originalPath) }
                }
            }
        }).compress()
    }

    // 对象路径：目录/日期/MD5(文件名+时间戳)
    private fun buildObjectKey(folder: String, fileName: String): String {
        // Example: file "IMG_1.jpg" in folder "temp" yields "temp/<day>/" followed by the MD5 of
        // "IMG_1.jpg" plus the current millisecond count, so repeated uploads of the same name get
        // distinct keys.
        val curDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
        return "$folder/$curDay/" + MD5.getMD5(fileName + System.currentTimeMillis())
    }

    private fun uploadFile(
        client : OSSClient,
        file: File,
        onUpLoadSuccess: (String) -> Unit,
        onUpLoadFailure: (UploadError, String) -> Unit
    ) {
        val isFailed = AtomicBoolean(false)

        // Checked before any request, so an offline device fails at once with FAILURE_NETWORK
        // instead of waiting out the 15 s timeouts and retries.
        if (!isNetworkAvailable) {
            onUpLoadFailure(UploadError.FAILURE_NETWORK, "无网络，请连接网络后重试")
            return
        }

        val fileName = file.name
        // Keys go under the literal folder "temp", not under ossConfig.folder.
        val objectKey = buildObjectKey("temp", fileName)

        client.asyncPutObject(
            PutObjectRequest(ossConfig?.bucketName, objectKey, file.absolutePath),
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // Result handling is posted to the UI thread so callers can touch views in
                    // onUpLoadSuccess.
                    TaskUtil.postOnUiThread { handleUploadResult(request, onUpLoadFailure, onUpLoadSuccess) }
                }

                override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    clientExcepion?.printStackTrace()
                    // Every put failure, client or service side, is reported as FAILURE_NETWORK,
                    // and this call is not posted to the UI thread.
                    onUpLoadFailure(UploadError.FAILURE_NETWORK, "网络链接超时，请稍后重试")
                }
            }
        )
    }

    private fun handleUploadResult(request: PutObjectRequest?, onUpLoadFailure: (UploadError, String) -> Unit, onUpLoadSuccess: (String) -> Unit) {
        // The URL comes from the configured key mapping, not from the put result; request must be
        // non-null or the !! throws.
        val ossUrl: String? = ossConfig?.getObjectUrl(request!!.objectKey)
        // A null config or an empty URL counts as failure.
        if (ossUrl != null && !ossUrl.isEmpty()) {
            onUpLoadSuccess(ossUrl)
        } else {
            onUpLoadFailure(UploadError.FAILURE_NETWORK, "异常错误，请重试")
        }
    }

    fun upload(imagePath: String, onUpLoadSuccess: (String) -> Unit, onUpLoadFailure: (UploadError, String) -> Unit, onUpLoadState: ((UploadState) -> Unit)? = null) {
        val context = DataX.getApplicationContext()

        // Stages run strictly in order (compress, then STS, then put), each started only from the
        // previous stage's success callback.
        compressImage(context, imagePath, { filePath ->
            onUpLoadState?.invoke(UploadState.STS)

            StsProvider.requestSts({ it ->
                onUpLoadState?.invoke(UploadState.UPLOAD)
                // A new client holding the fresh STS token is built for each upload rather than
                // cached, so each upload uses its own token.
                val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(it.AccessKeyId, it.AccessKeySecret, it.SecurityToken)
                val client = OSSClient(DataX.getApplicationContext(), ossConfig?.endpoint, credentialProvider, clientConfiguration)
                val file = File(filePath)
                uploadFile(client, file, onUpLoadSuccess, onUpLoadFailure)
            }, { err ->
                onUpLoadFailure(UploadError.FAILURE_STS, err)
            })
        }, { err ->
            onUpLoadFailure(UploadError.FAILURE_GET_FILE, "异常错误，请重试")
        })
    }

    /**
     * Of these, this object reports FAILURE_GET_FILE, FAILURE_STS and FAILURE_NETWORK.
     */
    enum class UploadError {
        UNKNOWN, FAILURE_GET_FILE,

        FAILURE_TIMEOUT,

        FAILURE_NETWORK,

        FAILURE_STS,

        FAILURE_UPLOAD
    }

    /**
     * Emitted in this order during upload: before the STS request and before the put.
     */
    enum class UploadState {
        STS, UPLOAD

    }
}
