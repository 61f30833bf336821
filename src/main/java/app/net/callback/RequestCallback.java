package app.net.callback;

/**
 * 网络请求回调
 */
public interface RequestCallback {

    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求失败
     */
    void onError();

    /**
     * 请求关闭
     */
    void onClosed();

    /**
     * 请求成功
     */
    void onResult(String data);
}
