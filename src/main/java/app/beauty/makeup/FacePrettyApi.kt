/*
 * Beautifies a local image through a signed cloud request and returns the path of the saved
 * result. beautifyImage checks connectivity, then prepareRequest Base64-encodes the image on an IO
 * coroutine, signs a body holding it, and asks CloudFaceService for request headers.
 * FacePrettyMinerObserver passes those headers and the same Base64 string on, and
 * requestFacePretty posts them with OkHttp. FacePrettyHttpCallback decodes the returned image,
 * saves it to a temp file and posts the path to onSuccess.
 */
package app.beauty.makeup

import android.graphics.BitmapFactory
import android.util.Base64
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper
import com.tencent.mars.comm.NetStatusUtil
import app.activity.ImageUtil2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import org.json.JSONObject

object FacePrettyApi {

    fun beautifyImage(
        imagePath: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // 网络错误
        if (!NetStatusUtil.isConnected(DataX.getApplicationContext())) {
            // This failure runs directly on the caller's thread and no request is started.
            onFailure("无网络，请连接网络后重试")
            return
        }
        prepareRequest(imagePath, { header, img64 ->
            requestFacePretty(header, img64, onSuccess, onFailure)
        }, onFailure)
    }

    // 2.获取到签名参数
    fun prepareRequest(
        imagePath: String,
        onSuccess: (Map<String, String>, String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Encoding and signing run on Dispatchers.IO so that reading the file does not block the
        // caller.
        GlobalScope.launch(Dispatchers.IO) {
            // A null encoding ends the coroutine after posting a failure; the return value of
            // postOnUiThread is discarded.
            val imgBase64 = RequestSigner.encodeImageBase64(imagePath)
                ?: return@launch TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
            // 1. 请求体准备
            val bodyParams = mapOf("image_base64" to imgBase64)
            // The body passed to the signer holds the same image_base64 value that
            // requestFacePretty later sends as its form field.
            val ve = RequestSigner.signRequest(bodyParams)
            val minerService: CloudFaceService = DataX.getMinerService(CloudFaceService::class.java)
            // The observer keeps imgBase64 so that the POST body is exactly the string that was
            // signed, not a fresh encoding.
            minerService.requestVolcengineHeader(
                    ve,
                    observer = FacePrettyMinerObserver(onFailure, onSuccess, imgBase64)
                ).work()
        }
    }

    fun requestFacePretty(header: Map<String, String>,
                                  image_base64: String,
                                  onSuccess: (String) -> Unit,
                                  onFailure: (String) -> Unit) {
        // The endpoint host comes from the Host entry of the returned headers, and the action and
        // version are fixed query parameters.
        val endpoint = header["Host"].orEmpty()
        val urlStr = String.format(
            "https://$endpoint?Action=FacePretty&Version=2020-08-26",
            endpoint
        )
        val httpUrl = urlStr.toHttpUrlOrNull()
        // 2. 构建 OkHttp 请求
        val requestBody = FormBody.Builder()
            .add("image_base64", image_base64)
            .build()

        // The header map from the service is attached unchanged, Host included.
        val request = Request.Builder()
            .url(httpUrl!!)
            .headers(header.toHeaders())
            .post(requestBody)
            .build()
        // 3. 异步回调
        OkHttpClientHelper.okHttpClient()
            .newCall(request)
            .enqueue(FacePrettyHttpCallback(onFailure, onSuccess))
    }

    class FacePrettyMinerObserver(
        private val onFailure: (String) -> Unit,
        private val onSuccess: (Map<String, String>, String) -> Unit,
        private val imgBase64: String
    ): DataMiner.DataMinerObserver {

        override fun onDataSuccess(miner: DataMiner?) {
            // All of the handling runs on the UI thread, so requestFacePretty starts there;
            // enqueue does not block it.
            TaskUtil.postOnUiThread {
                val headerData = miner?.getData<CloudFaceService.HeaderEntity>()?.responseData
                if (headerData == null){
                    onFailure("异常错误，请重试")
                    return@postOnUiThread
                }
                onSuccess(headerData, imgBase64)
            }
        }

        override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
            TaskUtil.postOnUiThread { onFailure("网络链接超时，请稍后重试") }
            return true
        }
    }

    class FacePrettyHttpCallback(
        private val failure: (String) -> Unit,
        private val success: (String) -> Unit
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            failure("网络链接超时，请稍后重试")
        }

        /**
         * Expects a JSON body whose data object has an image field holding a Base64-encoded
         * picture; any other shape ends in a failure.
         */
        override fun onResponse(call: Call, response: Response) {
            try {
                val body = response.body?.string() ?: run {
                    TaskUtil.postOnUiThread { failure("异常错误，请重试") }
                    return
                }
                // A missing data or image key throws a JSONException, which the catch below turns
                // into the generic failure.
                val imgBase64 = JSONObject(body)
                    .getJSONObject("data")
                    .getString("image")
                // Invalid Base64 throws here, and bytes that are not a supported image make
                // decodeByteArray return null; both cases report the generic failure.
                val bytes = Base64.decode(imgBase64, Base64.DEFAULT)
                val retImg = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: run {
                    TaskUtil.postOnUiThread { failure("异常错误，请重试") }
                    return
                }
                val savePath = ImageUtil2.saveToTempDir(retImg, true) ?: run {
                    TaskUtil.postOnUiThread { failure("异常错误，请重试") }
                    return
                }
                TaskUtil.postOnUiThread { success(savePath.absolutePath) }
            } catch (e: Exception) {
                // Every exception from parsing, decoding or saving ends in the same generic
                // failure message on the UI thread.
                TaskUtil.postOnUiThread { failure("异常错误，请重试") }
            }
        }
    }
}
