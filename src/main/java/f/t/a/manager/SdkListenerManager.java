/*
 * A process-wide registry of host callbacks, reached through one eagerly built instance. Event and
 * error callbacks each have a single slot that a set replaces, while the other four kinds collect
 * in lists. The lists are CopyOnWriteArrayList, so one thread can iterate a snapshot while another
 * adds or removes. The getters return the live lists, so callbacks are registered by adding to
 * those lists directly.
 */
package f.t.a.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import f.t.a.callback.CompleteCallback;
import f.t.a.callback.ErrorCallback;
import f.t.a.callback.EventCallback;
import f.t.a.callback.ProgressCallback;
import f.t.a.callback.ResultCallback;
import f.t.a.callback.SuccessCallback;

/**
 * 保存宿主注册的回调
 */
public class SdkListenerManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static final SdkListenerManager instance = new SdkListenerManager();

    public EventCallback eventCallback;
    public ErrorCallback errorCallback;
    public final List<CompleteCallback> completeListeners = new CopyOnWriteArrayList<>();
    public final List<ProgressCallback> progressListeners = new CopyOnWriteArrayList<>();
    public final List<ResultCallback> resultListeners = new CopyOnWriteArrayList<>();
    public final List<SuccessCallback> successListeners = new CopyOnWriteArrayList<>();

    public static SdkListenerManager getInstance() {
        return instance;
    }

    public EventCallback getEventCallback() {
        return eventCallback;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public List<CompleteCallback> getCompleteListeners() {
        return completeListeners;
    }

    public List<ProgressCallback> getProgressListeners() {
        return progressListeners;
    }

    public List<ResultCallback> getResultListeners() {
        return resultListeners;
    }

    public List<SuccessCallback> getSuccessListeners() {
        return successListeners;
    }
}
