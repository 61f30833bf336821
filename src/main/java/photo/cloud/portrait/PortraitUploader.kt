/*
 * Cuts a portrait out of a photo in three chained steps. First the image is uploaded through
 * CosImageUploader and its address is wrapped in a JSON payload. Next the server is asked for a
 * target URL and signed headers for that payload. Finally the same payload is posted to that URL,
 * and the returned image is decoded, trimmed, size-checked and saved to a temp file. Each step
 * starts the next from its success callback, and the callbacks invoked here are posted through
 * TaskUtil.postOnUiThread.
 */
package photo.cloud.portrait

import android.graphics.BitmapFactory
import android.util.Base64
import app.account.info.CosImageUploader
import app.account.info.CosImageUploader.UploadState
import app.activity.ImageUtil2
import com.renrolin.dataminer.DataMiner
import com.renrolin.dataminer.DataX
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.sdk.network.OkHttpClientHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object PortraitUploader {

    /**
     * onRegularSuccess and onStateUpdadte are handed straight to CosImageUploader. onStateUpdadte
     * also receives SPLIT once the upload succeeds, before the signature request starts.
     */
    fun uploadPortrait(path: String, onRegularSuccess: (String) -> Unit, onSuccess: (String) -> Unit, onFailure: (String) -> Unit, onStateUpdadte: (UploadState) -> Unit) {
        CosImageUploader.uploadImage(path, {
            TaskUtil.postOnUiThread {
                onStateUpdadte(UploadState.SPLIT)
            }
            // it is the uploaded image's address from CosImageUploader, placed in the JSON under
            // the key Url.
            val payload = """{"Url":"$it"}"""
            // The lambda's payload shadows the outer one but is the same string, which
            // fetchTencentSignature passes back unchanged.
            fetchTencentSignature(payload, { url, header, payload ->
                postImageRequest(url, header, payload, onSuccess, onFailure)
            }, onFailure)

        }, { _, desciption ->
            TaskUtil.postOnUiThread { onFailure(desciption) }
        }, onStateUpdadte, onRegularSuccess)
    }

    fun fetchTencentSignature(payload: String, onSuccess: (String, Map<String, String>, String) -> Unit, onFailure: (String) -> Unit) {
        // The header request gets the payload Base64-encoded, while the plain JSON string is what
        // onSuccess receives and what postImageRequest later posts.
        DataX.getMinerService(TencentHeaderService::class.java)
                .requestTencentHeader(
                        payload = Base64.encode(payload.toByteArray(), 0).toString(Charsets.UTF_8),
                        observer = object : DataMiner.DataMinerObserver {
                            override fun onDataSuccess(miner: DataMiner?) {
                                TaskUtil.postOnUiThread {
                                    // A missing entity or null responseData is reported as a
                                    // general error instead of calling onSuccess.
                                    val headerData = (miner?.data as TencentHeaderService.TencentHeaderEntity?)?.responseData
                                    if (headerData == null) {
                                        onFailure.invoke("异常错误，请重试")
                                        return@postOnUiThread
                                    }
                                    onSuccess.invoke(headerData.url, headerData.header, payload)
                                }
                            }

                            override fun onDataError(miner: DataMiner?, error: DataMiner.DataMinerError?): Boolean {
                                TaskUtil.postOnUiThread { onFailure("网络链接超时，请稍后重试") }
                                return true
                            }
                        }).work()
    }

    fun postImageRequest(url: String, header: Map<String, String>, payload: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // The Content-Type from the signed headers wins, and the JSON UTF-8 type applies only when
        // that key is absent.
        val contentTpe = header["Content-Type"] ?: "application/json; charset=utf-8"
        val requestUrl = String.format("https://$url", url).toHttpUrlOrNull()
        val requestBody = payload.toRequestBody(contentTpe.toMediaType())
        // The request carries the signed header map as its headers and the exact JSON payload as
        // its body. Its callbacks run off the UI thread, so each result is posted back.
        OkHttpClientHelper.okHttpClient().newCall(Request.Builder()
                .url(requestUrl!!)
                .headers(header.toHeaders())
                .post(requestBody)
                .build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                TaskUtil.postOnUiThread { onFailure.invoke("网络链接超时，请稍后重试") }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A null body is reported as a general error.
                    val responseString = response.body?.string()
                    if (responseString == null) {
                        TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                        return
                    }
                    // Expects a body shaped like {"Response":{"ResultImage":"<base64>"}}. A
                    // missing key or non-JSON text throws, and the catch below turns that into the
                    // general error.
                    val imageString = JSONObject(responseString).getJSONObject("Response").getString("ResultImage")
                    val imageBytes = Base64.decode(imageString, 0)
                    val portrait = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    if (portrait == null) {
                        TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                            return
                    }
                    portrait.let {
                        // trimTransparent yields the trimmed bitmap and a flag. A false flag, or a
                        // trimmed bitmap that isTooSmall accepts, is reported as a portrait area
                        // that is too small.
                        val (trimmedBitmap, ok) =  ImageUtil2.trimTransparent(it) ?: return
                        if (ImageUtil2.isTooSmall(trimmedBitmap) || !ok) {
                            TaskUtil.postOnUiThread { onFailure("人像区域过小，请重新选择") }
                            return
                        }
                        // The file is written from it, the decoded bitmap, so trimmedBitmap serves
                        // only the size check. A null file result is reported as a general error.
                        val bitmapFile = ImageUtil2.saveToTempDir(bitmap = it, true) ?: run {
                            TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                            return
                        }
                        TaskUtil.postOnUiThread { onSuccess.invoke(bitmapFile.absolutePath) }
                    }
                } catch (e: Exception) {
                    // Any exception from parsing, decoding, trimming or saving becomes the general
                    // error message.
                    TaskUtil.postOnUiThread { onFailure("异常错误，请重试") }
                    return
                }
            }
        })
    }
}
