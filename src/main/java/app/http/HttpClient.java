package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.codec.CodecHelper;
import app.http.gzip.GzipRequestInterceptor;
import f.t.a.util.ThreadUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * http 请求的封装类
 * <p>
 * 请求结果通过主线程回调
 */
public class HttpClient {

    /**
     * Fifteen seconds, given in milliseconds as 15 * 1000 = 15000.
     */
    public static final long TIMEOUT_MS = 15 * 1000L;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClient client;
    public static OkHttpClient gzipClient;

    static {
        // Both clients share this one dispatcher, so their calls run on the ThreadUtils executor.
        Dispatcher dispatcher = new Dispatcher(ThreadUtils.getExecutor());

        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();

        // Same dispatcher and timeouts as client; the only difference is the interceptor that adds
        // the Content-Encoding header.
        gzipClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Both notify methods only forward to the post methods, so every callback they deliver arrives
     * on the main thread.
     */
    public static void notifyFailure(final HttpCallback callback, final String message) {
        postFailure(callback, message);
    }

    public static void notifySuccess(final HttpCallback callback, final String response) {
        postSuccess(callback, response);
    }

    /**
     * 在主线程回调失败
     */
    public static void postFailure(final HttpCallback callback, final String message) {
        // A null callback means the result is dropped without posting anything.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }

    /**
     * 在主线程回调成功
     */
    public static void postSuccess(final HttpCallback callback, final String response) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 以 gzip 压缩内容发送 post 请求
     */
    public static void postGzip(String url, final String content, final HttpCallback callback) {
        postGzipWithParams(url, content, null, callback);
    }

    /**
     * Entries of map are added to the request builder the same way request() adds headers. Null
     * keys are skipped and null values are sent as "".
     */
    public static void postGzipWithParams(String url, final String content,
                                          Map<String, String> map, final HttpCallback callback) {
        try {
            // These two early failures call the callback directly on the calling thread, not
            // through mainHandler.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            if (TextUtils.isEmpty(content)) {
                if (callback != null) {
                    callback.onFailure("content不能为空");
                }
                return;
            }

            // The content type still says form-urlencoded; the body is gzip bytes, which is why
            // this must go through gzipClient.
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.get("application/x-www-form-urlencoded;charset=UTF-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    DataOutputStream output = new DataOutputStream(sink.outputStream());
                    // close() writes the gzip trailer, so it must come before output is flushed
                    // and closed, or the body ends truncated.
                    GZIPOutputStream gzipOutput = new GZIPOutputStream(output);//关键语句，压缩
                    gzipOutput.write(content.getBytes());
                    gzipOutput.flush();
                    gzipOutput.close();
                    output.flush();
                    output.close();
                }
            };

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(body);
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        builder.addHeader(name, value);
                    }
                }
            }

            final Request okRequest = builder.build();
            // Unlike request(), a failure here is reported once and never retried, and the
            // response body is passed on without decoding.
            gzipClient.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response resp) throws IOException {
                    // Any response with a body goes to onSuccess, whatever its HTTP status.
                    if (resp == null || resp.body() == null) {
                        notifyFailure(callback, "服务器异常");
                    } else {
                        notifySuccess(callback, resp.body().string());
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while the request is being built are reported on the main thread,
            // unlike the empty url and content checks above.
            e.printStackTrace();
            postFailure(callback, e.getMessage());
        }
    }

    /**
     * 发送 HTTP 请求,失败时按设置的次数重试
     */
    public static void request(final HttpRequest httpRequest, final HttpCallback callback) {
        try {
            // A one-element array lets the anonymous callback below increment the counter, and the
            // same callback instance keeps it across retries.
            final int[] retryCount = new int[]{0};
            String url = httpRequest.getUrl();
            String method = httpRequest.getMethod();
            Map<String, String> param = httpRequest.getParams();
            // Zero or a negative value means the first failure is reported at once.
            final int maxRetryCount = httpRequest.getRetryCount();
            if (param == null) {
                param = new HashMap<>();
            }

            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            // Encryption replaces the whole map, so the GET and POST branches below only see the
            // encrypted parameters.
            if (httpRequest.isEncrypt()) {
                param = CodecHelper.encryptParams(param);
            }

            Request.Builder builder = null;
            // The comparison is exact and case-sensitive, so any method other than "get",
            // including null, is sent as a POST form.
            if (HttpRequest.METHOD_GET.equals(method)) {
                //参数拼接到 url 上
                HttpUrl.Builder newBuilder =
                        HttpUrl.get(url)
                                .newBuilder();
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        newBuilder.addQueryParameter(name, value);
                    }
                }

                builder = new Request.Builder()
                        .url(newBuilder.build())
                        .get();

            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        formBuilder.add(name, value);
                    }
                }

                FormBody formBody = formBuilder.build();
                builder = new Request.Builder()
                        .url(url)
                        .post(formBody);
            }

            Map<String, String> headers = httpRequest.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (name != null) {
                        builder.addHeader(name, value);
                    }
                }
            }

            final Request okRequest = builder.build();
            client.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // With maxRetryCount 2 the request is sent up to three times, and the failure
                    // is reported after the third one. Only the last IOException message reaches
                    // the callback.
                    if (maxRetryCount > 0) {
                        retryCount[0]++;
                        if (retryCount[0] > maxRetryCount) {
                            notifyFailure(callback, e.getMessage());
                        } else {
                            // Re-enqueues the same request with this callback, so the shared
                            // retryCount keeps counting.
                            getClient().newCall(okRequest).enqueue(this);
                        }
                    } else {
                        notifyFailure(callback, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response resp) throws IOException {
                    if (resp == null || resp.body() == null) {
                        notifyFailure(callback, "服务器异常");
                    } else {
                        String response = resp.body().string();
                        // Decoding runs on the network thread, before the switch to the main
                        // thread.
                        if (httpRequest.isDecrypt()) {
                            response = CodecHelper.decodeResponse(response);
                        }
                        notifySuccess(callback, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            postFailure(callback, e.getMessage());
        }
    }
}
