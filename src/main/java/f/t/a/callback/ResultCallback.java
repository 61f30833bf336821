/*
 * SdkListenerManager keeps registered instances in resultListeners; onResult carries two values.
 */
package f.t.a.callback;

/**
 * 归因结果回调
 */
public interface ResultCallback {
    void onResult(String srcQid, String srcPlat);

    /**
     * 未拿到结果时结束
     */
    void onFinish();
}
