/*
 * Validates a local image, compresses it, fetches temporary STS credentials and uploads the result
 * to COS under a 20-second timeout. uploadImage drives the chain: a bounds-only decode checks
 * size, then compressImage reports through CompressCallback, then StsHelper.requestSts, then
 * startUpload, which builds the object key and attaches UploadResultListener. The timeout
 * coroutine and the listener share an AtomicBoolean and a Deferred, so a timeout suppresses a
 * later COS failure report and a COS result cancels the timer. Most outcomes are posted to the UI
 * thread through TaskUtil, but the early checks in uploadImage report on the caller's thread. The
 * shared config supplies the app name, used as the key directory, and the app id, used as the
 * bucket.
 */
package app.account.info

import android.content.Context
import android.graphics.BitmapFactory
import app.sts2.StsHelper
import app.compress.CompressConfig
import app.compress.CompressListener
import app.compress.CompressOptions as CompressSettings
import app.compress.CompressTask
import app.compress.LocalMedia
import com.renrolin.dataminer.DataX
import com.renrolin.dataminer.util.NetworkStatus
import com.renrolin.util.MD5
import com.renrolin.util.TaskUtil
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * COS 图片上传工具类
 * 负责图片压缩、STS 临时密钥获取及 COS 上传
 */
object CosImageUploader {

    /**
     * Passed with a user-facing message to onUpLoadFailure. FAILURE_GET_FILE covers an empty path,
     * an unreadable or undersized image and a compression failure; UNKNOWN is used when config
     * lacks a name or id.
     */
    enum class UploadFailure {
        /** 未知错误 */
        UNKNOWN, 
        /** 图片格式错误 */
        FAILURE_GET_FILE, 
        /** 上传超时 */
        FAILURE_TIMEOUT, 
        /** 无网络 */
        FAILURE_NETWORK, 
        /** STS 密钥获取失败 */
        FAILURE_STS, 
        /** 上传失败（COS 侧异常） */
        FAILURE_UPLOAD
    }

    /**
     * 上传状态
     */
    enum class UploadState {
        /** 获取 STS 密钥 */
        STS,
        /** 上传 */
        UPLOAD,
        SPLIT,
        STRONG;
    }

    /**
     * A null config, or one returning empty strings, makes every upload fail with UNKNOWN after
     * compression.
     */
    private var config: AppInfo? = AppInfoImpl()

    /**
     * 设置上传所用的目录与存储桶配置
     */
    fun setAppInfo(con: AppInfo) {
        // The uploader is a singleton object, so this replaces the configuration for every upload
        // that reaches the config check afterwards, including ones already compressing.
        config = con
    }

    private fun isNetworkAvailable(): Boolean {
        // The check runs only once, when the upload starts; a connection lost later surfaces
        // through the timeout or onFail.
        return NetworkStatus.isNetworkConnected(DataX.getApplicationContext())
    }

    /**
     * 压缩图片
     */
    private fun compressImage(
        context: Context,
        imagePath: String,
        onSuccess: (compressedPath: String) -> Unit,
        onFailure: (originalPath: String) -> Unit
    ) {
        // Limits are 2000 by 2000 pixels and 5 * 1024 * 1024 = 5,242,880 bytes.
        val option = CompressSettings.CompressConfigBuilder()
            .setMaxWidth(2000)
            .setMaxHeight(2000)
            .setMaxSize(1024 * 1024 * 5)
            .build()
        val mConfig = CompressConfig.create(option)
        mConfig.isEnableReserveRaw = true
        val compressTask = CompressTask(
            context,
            mConfig,
            listOf(LocalMedia.fromPath(imagePath)),
            CompressCallback(onSuccess, onFailure)
        )
        compressTask.start()
    }

    private class CompressCallback(
        private val onSuccess: (compressedPath: String) -> Unit,
        private val onFailure: (originalPath: String) -> Unit
    ) : CompressListener.Callback {
        override fun onSuccess(list: ArrayList<LocalMedia>?) {
            val mMedia = list ?: return
            // Only the first entry is read because compressImage submits exactly one LocalMedia; a
            // null list returns without invoking either callback.
            val media = mMedia[0] ?: return
            val compressPath = media.compressPath
            onSuccess.invoke(compressPath)
        }

        override fun onFailure(list: ArrayList<LocalMedia>?, message: String?) {
            val mMedia = list ?: return
            val media = mMedia[0] ?: return
            val originalPath = media.originalPath
            onFailure.invoke(originalPath)
        }
    }

    /**
     * 构建 COS 对象键名
     */
    private fun buildObjectKey(dirPath: String, fileName: String): String {
        // The key is dirPath/yyyy-MM-dd/md5, where the hash covers the file name plus the current
        // milliseconds, so uploading the same file twice yields different keys.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
        val md5 = MD5.getMD5(fileName + System.currentTimeMillis())
        return "$dirPath/$date/$md5"
    }

    /**
     * 执行上传
     */
    private fun startUpload(
        service: CosXmlSimpleService,
        dirPath: String,
        bucket: String,
        file: File,
        onUpLoadSuccess: (resultUrl: String) -> Unit,
        onUpLoadFailure: (failure: UploadFailure, message: String) -> Unit
    ): COSXMLUploadTask? {
        // Set only by the timeout coroutine; UploadResultListener.onFail reads it so a cancelled
        // task is not reported a second time as FAILURE_UPLOAD.
        val isCancle = AtomicBoolean(false)
        if (!isNetworkAvailable()) {
            TaskUtil.postOnUiThread {
                onUpLoadFailure(UploadFailure.FAILURE_NETWORK, "无网络，请连接网络后重试")
            }
            // The null return has no caller in this object; the network failure reaches the caller
            // only through the posted callback.
            return null
        }
        val transferConfig = TransferConfig.Builder().build()
        val transferManager = TransferManager(service, transferConfig)
        val absolutePath = file.absolutePath
        val fileName = file.name
        val cosxmlUploadTask = transferManager.upload(bucket, buildObjectKey(dirPath, fileName), absolutePath, null)
        // 超时后取消上传任务
        val deferred = GlobalScope.async<Unit> {
            // The 20,000 ms timer starts once the task is created, so compression and STS time do
            // not count toward it.
            delay(20000)
            isCancle.set(true)
            cosxmlUploadTask.cancel()
            TaskUtil.postOnUiThread {
                onUpLoadFailure(UploadFailure.FAILURE_TIMEOUT, "网络链接超时，请稍后重试")
            }
        }
        // The listener receives the Deferred so that either outcome can stop the pending timeout.
        val resultListener = UploadResultListener(deferred, onUpLoadSuccess, isCancle, onUpLoadFailure)
        cosxmlUploadTask.setCosXmlResultListener(resultListener)
        return cosxmlUploadTask
    }

    private class UploadResultListener(
        private val deferred: Deferred<Unit>,
        private val onUpLoadSuccess: (resultUrl: String) -> Unit,
        private val isCancle: AtomicBoolean,
        private val onUpLoadFailure: (failure: UploadFailure, message: String) -> Unit
    ) : CosXmlResultListener {
        override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            TaskUtil.postOnUiThread {
                // Cancelling the task after a timeout can make COS call onFail; the flag is read
                // inside the posted block, so FAILURE_TIMEOUT is not followed by FAILURE_UPLOAD.
                if (isCancle.get()) {
                    return@postOnUiThread
                }
                deferred.cancel()
                onUpLoadFailure(UploadFailure.FAILURE_UPLOAD, "异常错误，请重试")
            }
        }

        override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
            // The timer is cancelled on the callback thread before posting, shrinking the window
            // in which it could still fire after a success.
            deferred.cancel()
            TaskUtil.postOnUiThread {
                val accessUrl = result.accessUrl
                onUpLoadSuccess(accessUrl)
            }
        }
    }

    /**
     * 上传图片到 COS
     *
     * @param imagePath 本地图片路径
     * @param onUpLoadSuccess 上传成功回调，返回 COS 访问 URL
     * @param onUpLoadFailure 上传失败回调
     * @param onUpLoadState 上传状态回调（可选）
     * @param onCompressSuccess 压缩成功回调，返回压缩后的文件路径
     */
    fun uploadImage(
        imagePath: String,
        onUpLoadSuccess: (resultUrl: String) -> Unit,
        onUpLoadFailure: (failure: UploadFailure, message: String) -> Unit,
        onUpLoadState: ((UploadState) -> Unit)? = null,
        onCompressSuccess: ((compressedPath: String) -> Unit)? = null
    ) {
        // Failures from these early checks are invoked directly on the caller's thread, not
        // posted.
        if (imagePath.isEmpty()) {
            onUpLoadFailure(UploadFailure.FAILURE_GET_FILE, "图片格式错误")
            return
        }
        try {
            val options = BitmapFactory.Options()
            // Only the dimensions are read, with no pixel allocation; for an undecodable file the
            // width and height stay non-positive, so the check below rejects it. For example, 99
            // by 500 is rejected and 100 by 100 passes.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            val width = options.outWidth
            val height = options.outHeight
            if (width < 100 || height < 100) {
                onUpLoadFailure(UploadFailure.FAILURE_GET_FILE, "所选图片边长小于100px,请重新选择")
                return
            }
        } catch (e: Exception) {
            onUpLoadFailure(UploadFailure.FAILURE_GET_FILE, "图片格式错误")
            return
        }
        val context = DataX.getApplicationContext()
        compressImage(
            context, imagePath,
            onSuccess = { compressedPath ->
                val appName = config?.getAppName() ?: ""
                val appId = config?.getAppId() ?: ""
                if (appName.isEmpty() || appId.isEmpty()) {
                    // This failure is invoked on the compression callback's thread, without
                    // posting to the UI thread.
                    onUpLoadFailure(UploadFailure.UNKNOWN, "异常错误，请重试")
                    return@compressImage
                }
                TaskUtil.postOnUiThread {
                    // The compressed path and the STS state are reported together before
                    // credentials are requested.
                    onCompressSuccess?.invoke(compressedPath)
                    onUpLoadState?.invoke(UploadState.STS)
                }
                StsHelper.requestSts(
                    onStsSuccess = { result ->
                        TaskUtil.postOnUiThread {
                            // The STS result configures a new COS service; startUpload then uses
                            // appName as the key directory and appId as the bucket, and its
                            // returned task is not kept.
                            onUpLoadState?.invoke(UploadState.UPLOAD)
                        }
                        val service = CosServiceFactory.createService(result)
                        startUpload(service, appName, appId, File(compressedPath), onUpLoadSuccess, onUpLoadFailure)
                    },
                    onStsFailure = { msg ->
                        TaskUtil.postOnUiThread {
                            onUpLoadFailure(UploadFailure.FAILURE_STS, msg)
                        }
                    }
                )
            },
            onFailure = { _ ->
                TaskUtil.postOnUiThread {
                    // The original path from the compression callback is ignored; any compression
                    // failure is reported as a file-format error.
                    onUpLoadFailure(UploadFailure.FAILURE_GET_FILE, "图片格式错误")
                }
            }
        )
    }
}
