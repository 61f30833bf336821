package app.net.request;

import okhttp3.WebSocket;

/**
 * Tracks one keyed connection. Status holds one of the STATUS_ constants, and the client stores
 * call as soon as the connection is started.
 */
public class HttpTask {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * 请求地址
     */
    public String url;

    /**
     * 请求状态
     */
    public int status;

    /**
     * 网络调用实体
     */
    public WebSocket call;

    public HttpTask() {
        this.status = STATUS_IDLE;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public WebSocket getCall() {
        return call;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCall(WebSocket call) {
        this.call = call;
    }
}
