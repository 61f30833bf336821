/*
 * Both values come on every call; SdkListenerManager keeps only one instance.
 */
package f.t.a.callback;

/**
 * 归因信息变化的事件回调
 */
public interface EventCallback {
    void onEvent(String srcQid, String srcPlat);
}
