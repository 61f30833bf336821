/*
 * SdkListenerManager holds a single one of these, and each set replaces it.
 */
package f.t.a.callback;

/**
 * 异常回调
 */
public interface ErrorCallback {
    void onError(String message);
}
