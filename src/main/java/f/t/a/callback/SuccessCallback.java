/*
 * A no-argument notice; any number are held in SdkListenerManager's successListeners.
 */
package f.t.a.callback;

/**
 * 广告 id 获取成功回调
 */
public interface SuccessCallback {
    void onSuccess();
}
