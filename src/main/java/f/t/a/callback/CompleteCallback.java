/*
 * A no-argument notice; SdkListenerManager keeps any number of these in completeListeners.
 */
package f.t.a.callback;

/**
 * 设备标识获取完成回调
 */
public interface CompleteCallback {
    void onComplete();
}
