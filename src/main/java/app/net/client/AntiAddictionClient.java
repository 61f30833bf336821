/*
 * Keeps one encrypted WebSocket connection per caller-chosen key. post records an HttpTask under
 * the key in LOADING state and opens a socket through the shared OkHttpClient. SocketCallback then
 * moves that task to SUCCESS on open, or to FAILED on close or failure, and passes each event to
 * the caller's RequestCallback. send writes only once the key's task is SUCCESS, encrypting the
 * JSON with CodecHelper, and incoming binary messages are decrypted before onResult. The task map
 * is static and shared by all instances, and cancel drops a key's socket and entry.
 */
package app.net.client;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import f.t.a.util.ThreadUtils;

import app.codec.CodecHelper;
import app.net.callback.RequestCallback;
import app.net.request.HttpTask;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class AntiAddictionClient {

    /**
     * Created lazily by getInstance, which checks the field again inside a class lock so that
     * concurrent first calls build one client.
     */
    public static AntiAddictionClient instance = null;

    /**
     * Static and reassigned by each constructor call, so every instance uses the client that was
     * built last.
     */
    public static OkHttpClient client;

    /**
     * 15000 ms, used for both the connect timeout and the read timeout.
     */
    public static final long TIMEOUT_MS = 15000;

    /**
     * Keyed by the caller's key. An entry stays after failure or close so that getStatus can
     * report FAILED, and cancel is the only method here that removes one.
     */
    public static final ConcurrentHashMap<String, HttpTask> pendingCalls = new ConcurrentHashMap<>();

    public static final String TAG = "anti_addiction";

    /**
     * 获取请求列表
     */
    public static ConcurrentHashMap getPendingCalls() {
        return pendingCalls;
    }

    public AntiAddictionClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        client = builder
                .dispatcher(new Dispatcher(ThreadUtils.getExecutor()))
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static AntiAddictionClient getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionClient.class) {
                if (instance == null) {
                    instance = new AntiAddictionClient();
                }
            }
        }

        return instance;
    }

    /**
     * 取消
     */
    public synchronized void cancel(String key) {
        // Unknown keys are ignored. A null task or a socket cancel that throws still lets the
        // entry be removed.
        if (pendingCalls.containsKey(key)) {
            HttpTask task = pendingCalls.get(key);
            if (task != null) {
                WebSocket webSocket = task.getCall();
                if (webSocket != null) {
                    try {
                        webSocket.cancel();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            }

            pendingCalls.remove(key);
        }
    }

    /**
     * 调用
     */
    public synchronized void post(String key, String url, RequestCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // A key that is already LOADING or SUCCESS returns without any callback, so a repeated
        // post does not open a second socket. An IDLE or FAILED entry is replaced by a new task.
        if (pendingCalls.containsKey(key)) {
            HttpTask task = pendingCalls.get(key);
            if (task != null && (task.getStatus() == HttpTask.STATUS_SUCCESS || task.getStatus() == HttpTask.STATUS_LOADING)) {
                return;
            }
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setUrl(url);
        httpTask.setStatus(HttpTask.STATUS_LOADING);

        pendingCalls.put(key, httpTask);

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // The listener holds this exact task, so that close or failure events from an older
            // socket under the same key do not mark a newer task FAILED.
            SocketCallback socketCallback = new SocketCallback(key, callback);
            socketCallback.httpTask = httpTask;
            // newWebSocket returns before the connection opens, so the task stays LOADING until
            // onOpen. If building the request throws, the task is marked FAILED and onError is
            // called synchronously.
            httpTask.setCall(client.newWebSocket(request, socketCallback));
        } catch (Exception err) {
            err.printStackTrace();
            httpTask.setStatus(HttpTask.STATUS_FAILED);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 获取状态
     */
    public int getStatus(String key) {
        // Returns IDLE for a key that is absent or maps to a null task.
        if (pendingCalls.containsKey(key)) {
            HttpTask task = pendingCalls.get(key);
            if (task != null) {
                return task.getStatus();
            }
        }

        return HttpTask.STATUS_IDLE;
    }

    /**
     * send
     */
    public synchronized void send(String key, JSONObject json) {
        try {
            if (pendingCalls.containsKey(key)) {
                HttpTask task = pendingCalls.get(key);
                // Messages are dropped unless the task is SUCCESS, which happens only after
                // onOpen; a LOADING connection does not queue anything here.
                if (task != null && task.getStatus() == HttpTask.STATUS_SUCCESS) {
                    WebSocket webSocket = task.getCall();
                    if (webSocket != null) {
                        String str = CodecHelper.encrypt(json.toString());
                        // The encrypted text goes out as a binary UTF-8 frame, matching onMessage,
                        // which reads the bytes as UTF-8 before decrypting.
                        webSocket.send(ByteString.of(str.getBytes(Charset.forName("UTF-8"))));
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static class SocketCallback extends WebSocketListener {

        public String key;

        public RequestCallback callback;

        /**
         * The task that post created for this connection. When it is null, close and failure
         * update whatever task is under the key.
         */
        public HttpTask httpTask;

        public SocketCallback(String key, RequestCallback callback) {
            super();

            this.key = key;
            this.callback = callback;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                // Only the task this socket was created for is marked FAILED, unless httpTask is
                // null.
                if (task != null && (httpTask == null || task == httpTask)) {
                    task.setStatus(HttpTask.STATUS_FAILED);
                }
            }

            if (null != callback) {
                callback.onClosed();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);

            //关闭连接
            if (webSocket != null) {
                try {
                    // The socket is cancelled on failure, while the task entry stays in the map
                    // with FAILED status.
                    webSocket.cancel();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                if (task != null && (httpTask == null || task == httpTask)) {
                    task.setStatus(HttpTask.STATUS_FAILED);
                }
            }

            //回调
            if (null != callback) {
                callback.onError();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);

            // If bytes is null or decryption throws, onResult still fires, with an empty string.
            String byteString = "";

            try {
                if (bytes != null) {
                    byteString = CodecHelper.decrypt(bytes.utf8());
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

            //回调
            if (null != callback) {
                callback.onResult(byteString);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                // Marking the task SUCCESS here is what allows send to work for this key.
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                if (task != null) {
                    task.setStatus(HttpTask.STATUS_SUCCESS);
                    // The opened socket is stored again so that getCall returns the live
                    // connection that send and cancel use.
                    task.setCall(webSocket);
                }
            }

            //回调
            if (null != callback) {
                callback.onStart();
            }
        }
    }
}
