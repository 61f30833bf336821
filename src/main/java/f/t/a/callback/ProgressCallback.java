/*
 * A no-argument notice; SdkListenerManager collects any number in progressListeners.
 */
package f.t.a.callback;

/**
 * 设备指纹服务端 id 获取成功回调
 */
public interface ProgressCallback {
    void onSuccess();
}
