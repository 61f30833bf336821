/*
 * Keeps the attribution pair (srcqid, srcplat), cached as JSON in KeyValueStore and refreshed by
 * posting common parameters to the report-power URL. The singleton's constructor loads the cache
 * into srcQid and srcPlat. requestAttribution overwrites the cache and fields on a valid response,
 * cancels pending retries, and notifies the event callback when the stored JSON changed.
 * startRetry drives repeated requests on a first open. getAttribution answers from the cache or
 * makes a request, and setAttribution lets the host app store a pair once.
 */
package app.link;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.sdk.base.AppConfig;
import f.t.a.callback.EventCallback;
import f.t.a.callback.ResultCallback;
import f.t.a.config.ServiceUrlResolver;
import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.storage.KeyValueStore;
import app.init.AppInfo;
import app.init.DefaultConfig;
import f.t.a.manager.SdkListenerManager;
import f.t.a.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AttributionManager {
    /**
     * These keys are used both in the cached JSON and in the server's data object.
     */
    public static final String SRC_QID_KEY = "srcqid";
    public static final String SRC_PLAT_KEY = "srcplat";

    /**
     * Bound to the main looper, so retry runnables run on the main thread; cancelRetries clears
     * everything queued here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every startRetry call and never reset, so one instance makes at most seven retry
     * requests.
     */
    public int retryCount;
    public String srcQid;
    public String srcPlat;

    /**
     * Created once by getInstance using double-checked locking.
     */
    public static AttributionManager instance;

    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the cached pair so the getters return stored values before any request; an empty cache
     * leaves both fields null.
     */
    public AttributionManager() {
        String attributionCache = KeyValueStore.getInstance().getString("key_src_qid_cache", "");
        parseCache(attributionCache);
    }

    /**
     * Malformed JSON leaves the fields unchanged, and a missing key becomes an empty string
     * through optString.
     */
    private void parseCache(String cache) {
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                srcQid = jsonObject.optString(SRC_QID_KEY);
                srcPlat = jsonObject.optString(SRC_PLAT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies only the single event callback, not the result listeners.
     */
    private void dispatchListeners() {
        EventCallback listener = SdkListenerManager.getInstance().getEventCallback();
        if (listener != null) {
            listener.onEvent(srcQid, srcPlat);
        }
    }

    /**
     * On a first open this drops every pending runnable on the handler; on later opens queued
     * retries are left in place.
     */
    private void cancelRetries() {
        if (!AppInfo.isFirstOpen()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Timeline of the retries: requests run at 5 s and 10 s, then every 60 s (70, 130, 190, 250,
     * 310 s), seven in all. The run queued at 370 s sees the count at 7 and stops.
     */
    public void startRetry() {
        if (!AppInfo.isFirstOpen()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retryCount < 7) {
                    retryCount++;
                    // A null callback means the result only reaches the cache and the event
                    // listener.
                    requestAttribution(null);
                    if (retryCount >= 2) {
                        handler.postDelayed(this, 60000L);
                    } else {
                        handler.postDelayed(this, 5000L);
                    }
                }
            }
        }, 5000L);
    }

    public void getAttribution(final ResultCallback callback) {
        // Before initialization the callback is never invoked, not even onFinish.
        if (!AppInfo.isInitialized()) {
            return;
        }
        String attributionCache = KeyValueStore.getInstance().getString("key_src_qid_cache", "");
        // A non-empty cache is answered from the in-memory fields with no request; these may be
        // empty strings if the cache lacked a key.
        if (!StringUtils.isEmpty(attributionCache)) {
            if (callback != null) {
                callback.onResult(srcQid, srcPlat);
            }
        } else {
            requestAttribution(callback);
        }
    }

    // 上报归因接口
    public void requestAttribution(final ResultCallback callback) {
        String app_channel = DefaultConfig.getInstance().getAppChannel();
        // Channels "a" and "b" always request. Other channels request only when the remote
        // ext-source switch is on, and otherwise return without calling the callback.
        if ("a".equals(app_channel)||"b".equals(app_channel)){

        }else {
            if (!HostLinkConfig.getInstance().isExtSourceOn()) {
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.putAll(AppConfig.getCommonParams());
        // Encrypted POST carrying only the common parameters.
        HttpRequest reqPowerRequest = new HttpRequest.Builder()
                .url(ServiceUrlResolver.getReportPowerUrl())
                .params(params)
                .post()
                .enableEncrypt()
                .build();

        HttpClient.request(reqPowerRequest, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        JSONObject jsonObject = new JSONObject(msg);
                        // Success requires code "0" and a data object holding both keys; any other
                        // response falls through to onFinish.
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null && dataObject.has("srcqid") && dataObject.has("srcplat")) {
                                String historyData = KeyValueStore.getInstance().getString("key_src_qid_cache", "");
                                // Compares raw JSON text, so a reordered or extra field counts as
                                // a change.
                                boolean notChanged = TextUtils.equals(historyData, dataObject.toString());
                                KeyValueStore.getInstance().putString("key_src_qid_cache", dataObject.toString());
                                parseCache(dataObject.toString());
                                // Fields are updated before cancelling, so the callback and
                                // listeners see the new pair.
                                cancelRetries();
                                if (callback != null) {
                                    callback.onResult(srcQid, srcPlat);
                                }
                                if (!notChanged) {
                                    // 归因信息变化后通知 listener
                                    dispatchListeners();
                                }
                                // The success path calls onResult only and skips onFinish.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request just finishes; nothing is retried here, since retries come only
                // from startRetry.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public String getSrcPlat() {
        return srcPlat;
    }

    public String getSrcQid() {
        return srcQid;
    }

    // 原生接入归因参数传递
    public void setAttribution(String srcQid, String srcPlat) {
        // Ignored before initialization.
        if (!AppInfo.isInitialized()) {
            return;
        }
        String app_channel = DefaultConfig.getInstance().getAppChannel();
        // Host-supplied values are taken only outside channels "a" and "b", and only when both are
        // non-empty; otherwise the call is silently dropped.
        if (!"a".equals(app_channel) && !"b".equals(app_channel)
                && !StringUtils.isEmpty(srcQid) && !StringUtils.isEmpty(srcPlat)) {
            // Once this flag is stored, later calls return here, so only the first accepted pair
            // is kept.
            boolean hasSetAttribution = KeyValueStore.getInstance().getBoolean("key_has_set_attribution_info", Boolean.FALSE);
            if (hasSetAttribution) {
                return;
            }
            this.srcQid = srcQid;
            this.srcPlat = srcPlat;
            try {
                // 组装归因数据
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SRC_QID_KEY, this.srcQid);
                jsonObject.put(SRC_PLAT_KEY, this.srcPlat);
                // Writing the cache makes later getAttribution calls answer without a request. The
                // event callback is not notified here; the result listeners are.
                KeyValueStore.getInstance().putString("key_src_qid_cache", jsonObject.toString());

                KeyValueStore.getInstance().putBoolean("key_has_set_attribution_info", Boolean.TRUE);

                //  存档并通知 listeners
                List<ResultCallback> listeners = SdkListenerManager.getInstance().getResultListeners();
                if (listeners != null) {
                    for (ResultCallback listener : listeners) {
                        if (listener != null) {
                            listener.onResult(this.srcQid, this.srcPlat);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
