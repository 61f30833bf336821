package app.http;

/**
 * 请求回调
 */
public interface HttpCallback {
    /**
     * 请求成功回调
     */
    void onSuccess(String response);

    /**
     * 请求失败回调
     */
    void onFailure(String error);
}
