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

import m.b0;
import m.d0;
import m.f0;
import m.j0;
import m.k0;
import m.p_2;

import org.json.JSONObject;

public class AntiAddictionClient {

    public static AntiAddictionClient instance = null;

    /**
     * Static, but built in the constructor, so it exists only after getInstance has run once.
     */
    public static b0 client;

    public static final long TIMEOUT_MS = 15000;

    public static final ConcurrentHashMap<String, HttpTask> pendingCalls = new ConcurrentHashMap<>();

    public static final String TAG = "anti_addiction";

    /**
     * 获取请求列表
     */
    public static ConcurrentHashMap getPendingCalls() {
        return pendingCalls;
    }

    public AntiAddictionClient() {
        b0.a builder = new b0.a();

        // Two timeouts are set to TIMEOUT_MS, which is 15000 ms or 15 s.
        client = builder
                .p(new p_2(ThreadUtils.getExecutor()))
                .k(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .j0(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .f();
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
        // Cancels any stored call and drops the key, so a later post with the same key opens a new
        // connection.
        if (pendingCalls.containsKey(key)) {
            HttpTask task = pendingCalls.get(key);
            if (task != null) {
                j0 webSocket = task.getCall();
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

        // A key that is LOADING or SUCCESS is left alone. A FAILED or unknown key gets a fresh
        // task that replaces the old entry.
        if (pendingCalls.containsKey(key)) {
            HttpTask task = pendingCalls.get(key);
            if (task != null && (task.getStatus() == HttpTask.STATUS_SUCCESS || task.getStatus() == HttpTask.STATUS_LOADING)) {
                return;
            }
        }

        HttpTask httpTask = new HttpTask();
        httpTask.setUrl(url);
        httpTask.setStatus(HttpTask.STATUS_LOADING);

        // Registered before the request starts, so the callbacks for this key can find the task
        // and update it.
        pendingCalls.put(key, httpTask);

        try {
            d0 request = new d0.a()
                    .B(url)
                    .b();

            client.b(request, new SocketCallback(key, callback));
        } catch (Exception err) {
            err.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 获取状态
     */
    public int getStatus(String key) {
        // Unknown keys report STATUS_IDLE.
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
        // Sends only when the key is in SUCCESS with a stored call; otherwise the message is
        // dropped silently. The JSON is encrypted and sent as UTF-8 bytes.
        try {
            if (pendingCalls.containsKey(key)) {
                HttpTask task = pendingCalls.get(key);
                if (task != null && task.getStatus() == HttpTask.STATUS_SUCCESS) {
                    j0 webSocket = task.getCall();
                    if (webSocket != null) {
                        String str = CodecHelper.encrypt(json.toString());
                        webSocket.send(n.p_2.O(str.getBytes(Charset.forName("UTF-8"))));
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Bound to one key. It updates that key's task status and forwards each event to callback,
     * which may be null.
     */
    public static class SocketCallback extends k0 {

        public String key;

        public RequestCallback callback;

        public SocketCallback(String key, RequestCallback callback) {
            super();

            this.key = key;
            this.callback = callback;
        }

        @Override
        public void a(j0 webSocket, int code, String reason) {
            super.a(webSocket, code, reason);

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                // Marks the task FAILED, so a later post with this key reconnects.
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                if (task != null) {
                    task.setStatus(HttpTask.STATUS_FAILED);
                }
            }

            if (null != callback) {
                callback.onClosed();
            }
        }

        @Override
        public void c(j0 webSocket, Throwable t, @Nullable f0 response) {
            super.c(webSocket, t, response);

            //关闭连接
            if (webSocket != null) {
                try {
                    webSocket.cancel();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                if (task != null) {
                    task.setStatus(HttpTask.STATUS_FAILED);
                }
            }

            //回调
            if (null != callback) {
                callback.onError();
            }
        }

        @Override
        public void e(j0 webSocket, n.p_2 bytes) {
            super.e(webSocket, bytes);

            // If bytes is null or decryption throws, the callback receives an empty string.
            String byteString = "";

            try {
                if (bytes != null) {
                    byteString = CodecHelper.decrypt(bytes.i0());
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
        public void f(j0 webSocket, f0 response) {
            super.f(webSocket, response);

            //更新状态
            if (getPendingCalls().containsKey(key)) {
                // Storing the call here is what allows send to work for this key.
                HttpTask task = (HttpTask) getPendingCalls().get(key);
                if (task != null) {
                    task.setStatus(HttpTask.STATUS_SUCCESS);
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
