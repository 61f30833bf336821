/*
 * Describes one request or local job, runs it, and hands the outcome to an observer. A
 * DataMinerBuilder collects the method, url, maps, body, cache settings, result type and observer.
 * work either runs a local job on the DataX pool or gives the miner to a fetch policy that reports
 * back through setResult; downloadFile streams the body into a file. Every outcome ends in
 * notifySuccess or notifyError, which post the loading dialog's hiding and then call the observer.
 * code, success and data hold the latest result.
 */
package com.renrolin.dataminer;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.renrolin.dataminer.entity.ResultEntity;
import com.renrolin.util.TaskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 数据挖掘者: 一次请求 (或一个本地任务) 与它的结果.
 * work() 在 DataBuilder 的线程池上执行, 观察者也在该线程上收到结果.
 */
@SuppressWarnings("unchecked")
public class DataMiner {

    /**
     * Normal: 缓存优先 (NormalFetchPolicy); OnlyRemote: 只用网络; FailThenStale: 网络优先, 失败时用缓存
     */
    public enum FetchType {
        Normal, OnlyRemote, FailThenStale
    }

    /**
     * Each finished run calls exactly one of onDataSuccess or onDataError.
     */
    public interface DataMinerObserver {
        /**
         * @return true 表示已处理; false 时以提示显示错误信息
         */
        boolean onDataError(DataMiner miner, DataMinerError error);

        void onDataSuccess(DataMiner miner);

        /**
         * 服务器返回了非成功状态 (逻辑错误), 在 onDataError 之前调用.
         * @return true 表示已处理, 不再交给 NetworkErrorImp.onHttpError
         */
        default boolean onHttpError(DataMiner miner, ResultEntity entity) {
            return false;
        }
    }

    /**
     * 本地任务: 在线程池上执行, 返回值即结果数据
     */
    public interface DataMinerLocalJob {
        Object execute();
    }

    public static class DataMinerError {
        /**
         * 网络错误 (连接失败或 HTTP 状态), errorCode 为 HTTP 状态或 NetworkError 的本地错误码
         */
        public static final int TYPE_NETWORK = 0;
        /**
         * 服务器返回的逻辑错误, errorCode 为返回内容中的 status
         */
        public static final int TYPE_RESPONSE = 1;
        /**
         * 其他错误, errorMsg 为说明
         */
        public static final int TYPE_CUSTOM = 2;

        private final int type;
        private final int errorCode;
        private final String errorMsg;

        /**
         * type is stored without checking it against the three constants; errorMsg can be null,
         * for example when a local job's exception has no message.
         */
        public DataMinerError(int type, int errorCode, String errorMsg) {
            this.type = type;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getType() {
            return type;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String toString() {
            return "DataMinerError{type=" + type + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
        }
    }

    public static class DataMinerBuilder {
        /**
         * Builder defaults are GET, empty header and query maps, and cache off with zero ages;
         * there is no file map, body, type, observer or job.
         */
        private String httpMethod = "GET";
        private String url;
        private String domain;
        private ArrayMap<String, Object> headerMap = new ArrayMap<>();
        private ArrayMap<String, Object> queryMap = new ArrayMap<>();
        private ArrayMap<String, UploadFile> fileMap;
        private String json;
        private boolean cache;
        private int maxAge;
        private long maxStale;
        private Class<?> dataType;
        private DataMinerObserver observer;
        private DataMinerLocalJob localJob;

        public DataMinerBuilder httpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public DataMinerBuilder url(String url) {
            this.url = url;
            return this;
        }

        public DataMinerBuilder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public DataMinerBuilder headerMap(ArrayMap<String, Object> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public DataMinerBuilder queryMap(ArrayMap<String, Object> queryMap) {
            this.queryMap = queryMap;
            return this;
        }

        public DataMinerBuilder fileMap(ArrayMap<String, UploadFile> fileMap) {
            this.fileMap = fileMap;
            return this;
        }

        public DataMinerBuilder json(String json) {
            this.json = json;
            return this;
        }

        public DataMinerBuilder cache(boolean cache, int maxAge, long maxStale) {
            this.cache = cache;
            this.maxAge = maxAge;
            this.maxStale = maxStale;
            return this;
        }

        public DataMinerBuilder dataType(Class<?> dataType) {
            this.dataType = dataType;
            return this;
        }

        public DataMinerBuilder observer(DataMinerObserver observer) {
            this.observer = observer;
            return this;
        }

        public DataMinerBuilder localJob(DataMinerLocalJob localJob) {
            this.localJob = localJob;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public String getDomain() {
            return domain;
        }

        public ArrayMap<String, Object> getHeaderMap() {
            return headerMap;
        }

        public ArrayMap<String, Object> getQueryMap() {
            // A map set to null through queryMap is replaced here with an empty one that callers
            // can add to; getHeaderMap returns whatever was set, null included.
            if (queryMap == null) {
                queryMap = new ArrayMap<>();
            }
            return queryMap;
        }

        public String getJson() {
            return json;
        }

        public DataMiner build() {
            // The builder's maps are passed by reference, not copied, so changing one after build
            // also changes the built request.
            return new DataMiner(httpMethod, url, domain, headerMap, queryMap, fileMap, json, cache, maxAge, maxStale, dataType, observer, localJob);
        }
    }

    private final String httpMethod;
    private final String url;
    private final String domain;
    private final ArrayMap<String, Object> headerMap;
    private final ArrayMap<String, Object> queryMap;
    private final ArrayMap<String, UploadFile> fileMap;
    private final String json;
    private final Class<?> dataType;
    private final DataMinerObserver observer;
    private final DataMinerLocalJob localJob;

    /**
     * These are public and non-final, so the cache settings can be changed after build, unlike the
     * request fields above.
     */
    public boolean cache;
    public int maxAge;
    public long maxStale;

    /**
     * 结果数据: 按 dataType 解析的返回内容, 或本地任务的返回值
     */
    public Object data;

    private int id;
    private Object tag;
    /**
     * code starts at NOT_FINISHED and is overwritten by every result; code and success are
     * volatile, so a write from a worker thread is seen by other threads.
     */
    private volatile int code = NetworkError.NOT_FINISHED;
    private volatile boolean success;

    private boolean showLoadingDialog;
    /**
     * The context is held weakly, so a pending request does not keep it from being collected.
     */
    public WeakReference<Context> loadingDialogcontextRef;
    public String loadingMessage;

    public DataMiner(String httpMethod, String url, String domain, ArrayMap<String, Object> headerMap,
                     ArrayMap<String, Object> queryMap, ArrayMap<String, UploadFile> fileMap, String json,
                     boolean cache, int maxAge, long maxStale, Class<?> dataType, DataMinerObserver observer,
                     DataMinerLocalJob localJob) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.domain = domain;
        this.headerMap = headerMap;
        this.queryMap = queryMap;
        this.fileMap = fileMap;
        this.json = json;
        this.cache = cache;
        this.maxAge = maxAge;
        this.maxStale = maxStale;
        this.dataType = dataType;
        this.observer = observer;
        this.localJob = localJob;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }

    public ArrayMap<String, Object> getHeaderMap() {
        return headerMap;
    }

    public ArrayMap<String, Object> getQueryMap() {
        return queryMap;
    }

    public ArrayMap<String, UploadFile> getFileMap() {
        return fileMap;
    }

    public String getJson() {
        return json;
    }

    /**
     * This is an unchecked cast: asking for the wrong T fails with ClassCastException where the
     * caller uses the value, not here.
     */
    public <T> T getData() {
        return (T) data;
    }

    public int getId() {
        return id;
    }

    public DataMiner setId(int id) {
        this.id = id;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 最近一次结果是否成功 (成功时观察者收到 onDataSuccess)
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * The key is the method, a space and the url, then '?' with the query string whenever the map
     * is non-null (even when empty), then a newline and the json if there is any. Headers and
     * domain are left out, so requests that differ only there share a key.
     */
    public String getCacheKey() {
        StringBuilder key = new StringBuilder().append(httpMethod).append(' ').append(url);
        if (queryMap != null) {
            key.append('?').append(FetchPolicy.calculateQueryString(queryMap));
        }
        if (json != null) {
            key.append('\n').append(json);
        }
        return key.toString();
    }

    /**
     * 工作时显示加载框, 得到结果后隐藏
     */
    public DataMiner showLoading(Context context, String message) {
        // This only takes effect if called before work or downloadFile, because both check the
        // flag once, at their start.
        showLoadingDialog = true;
        loadingDialogcontextRef = new WeakReference<>(context);
        loadingMessage = message;
        return this;
    }

    public boolean isShowLoadingDialog() {
        return showLoadingDialog;
    }

    public void work() {
        work(FetchType.Normal);
    }

    /**
     * Shows the dialog first. Then it either runs the local job, which ignores fetchType, or
     * builds the fetch policy that fetchType selects.
     */
    public void work(FetchType fetchType) {
        showLoadingDialogIfNeeded();
        if (localJob != null) {
            // The job is submitted to the DataX builder's pool, and work returns before the job
            // runs.
            DataX.getBuilder().getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Object result;
                    // Any Exception from the job becomes a TYPE_CUSTOM error with code 0 and the
                    // exception's message; code and data keep their earlier values.
                    try {
                        result = localJob.execute();
                    } catch (Exception e) {
                        success = false;
                        notifyError(new DataMinerError(DataMinerError.TYPE_CUSTOM, 0, e.getMessage()));
                        return;
                    }
                    // Whatever the job returns, null included, counts as success; data and code
                    // are set before success and the callback, so the observer finds them filled
                    // in.
                    data = result;
                    code = NetworkError.SUCCESS;
                    success = true;
                    notifySuccess();
                }
            });
            return;
        }
        FetchPolicy policy;
        // Normal uses NormalFetchPolicy. OnlyRemote and FailThenStale both use
        // PreferRemoteFetchPolicy, with useCacheIfFailed true only for FailThenStale.
        if (fetchType == FetchType.Normal) {
            policy = new NormalFetchPolicy(this);
        } else {
            PreferRemoteFetchPolicy preferRemote = new PreferRemoteFetchPolicy(this);
            preferRemote.useCacheIfFailed = fetchType == FetchType.FailThenStale;
            policy = preferRemote;
        }
        // On this path work submits nothing to the pool; where the request runs is up to the
        // policy, which reports back through setResult.
        policy.execute();
    }

    /**
     * 下载 url 的内容到 file; 成功时 data 为 DownloadFile
     */
    public void downloadFile(final File file) {
        showLoadingDialogIfNeeded();
        // Downloads have no fetch type: the stream always comes from NormalFetchPolicy, on the
        // pool.
        final FetchPolicy policy = new NormalFetchPolicy(this);
        DataX.getBuilder().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StreamResponse response = policy.stream(DataMiner.this);
                    code = response.code;
                    // A status outside SUCCESS to SUCCESS_MAX, or a missing stream, is a
                    // TYPE_NETWORK error carrying that status; any stream that did arrive is
                    // closed first.
                    if (response.code < NetworkError.SUCCESS || response.code > NetworkError.SUCCESS_MAX || response.stream == null) {
                        if (response.stream != null) {
                            response.stream.close();
                        }
                        success = false;
                        notifyError(new DataMinerError(DataMinerError.TYPE_NETWORK, response.code,
                                DataX.getBuilder().getNetworkErrorImp().stringOfNetorkError(response.code)));
                        return;
                    }
                    // FileOutputStream truncates an existing file. Both streams close when the
                    // copy ends or throws, and a throw goes to the outer catch.
                    try (InputStream in = response.stream; OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // data pairs the response's mime type with the written file, and code keeps
                    // the response status.
                    data = new DownloadFile(response.mimeType, file);
                    success = true;
                    notifySuccess();
                } catch (IOException e) {
                    // Any IOException, whether from opening the stream, copying or closing,
                    // replaces code with ERROR_SERVER_NOT_AVAILABLE.
                    code = NetworkError.ERROR_SERVER_NOT_AVAILABLE;
                    success = false;
                    notifyError(new DataMinerError(DataMinerError.TYPE_NETWORK, code,
                            DataX.getBuilder().getNetworkErrorImp().stringOfNetorkError(code)));
                }
            }
        });
    }

    /**
     * 由 FetchPolicy 调用: code 为 HTTP 状态 (或本地错误码), response 为返回内容 (失败时为 null).
     * 成功的 HTTP 状态下按 dataType 解析; 解析出的 ResultEntity 状态不是成功时为逻辑错误.
     */
    public void setResult(int code, String response) {
        // code is stored before any check, so it holds the last status even when the result fails.
        this.code = code;
        NetworkErrorImp networkErrorImp = DataX.getBuilder().getNetworkErrorImp();
        // The checks run in order: the HTTP status through NetworkErrorImp, then a null body, then
        // parsing, then the parsed status. The first check to fail ends the call with one error.
        if (!networkErrorImp.isHttpSuccess(code) || response == null) {
            success = false;
            notifyError(new DataMinerError(DataMinerError.TYPE_NETWORK, code, networkErrorImp.stringOfNetorkError(code)));
            return;
        }
        // With no dataType, or String, the raw text is kept; any other type, such as the GET and
        // DELETE default ResultEntity, goes through DataJSON.parse.
        Object parsed = dataType == null || dataType == String.class ? response : DataJSON.parse(response, dataType);
        // A null from parsing is a TYPE_CUSTOM error that keeps the HTTP status as its code, and
        // data is left unchanged.
        if (parsed == null) {
            success = false;
            notifyError(new DataMinerError(DataMinerError.TYPE_CUSTOM, code, "数据解析失败"));
            return;
        }
        // data is set before the status check, so on a logic error the observer can still read the
        // parsed entity through getData.
        data = parsed;
        if (parsed instanceof ResultEntity && !((ResultEntity) parsed).isResponseSuccess()) {
            ResultEntity entity = (ResultEntity) parsed;
            success = false;
            // NetworkErrorImp.onHttpError runs only when there is no observer or the observer's
            // onHttpError returns false. onDataError follows in either case, with the response's
            // status and message.
            if (observer == null || !observer.onHttpError(this, entity)) {
                networkErrorImp.onHttpError(this, entity);
            }
            notifyError(new DataMinerError(DataMinerError.TYPE_RESPONSE, entity.getResponseStatus(), entity.getResponseMsg()));
            return;
        }
        success = true;
        notifySuccess();
    }

    /**
     * Posts to the UI thread so it can be called from a pool thread; the weak context is read only
     * when the posted task runs.
     */
    public void showLoadingDialogIfNeeded() {
        if (showLoadingDialog) {
            TaskUtil.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.show(loadingDialogcontextRef.get(), loadingMessage);
                }
            });
        }
    }

    public void hideLoadingDialogIfNeeded() {
        if (showLoadingDialog) {
            TaskUtil.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.hide();
                }
            });
        }
    }

    /**
     * Both notify methods post the dialog's hiding before calling the observer, so the observer
     * does not wait for the hide.
     */
    public void notifySuccess() {
        hideLoadingDialogIfNeeded();
        if (observer != null) {
            observer.onDataSuccess(this);
        }
    }

    /**
     * With no observer, or one that returns false from onDataError, DataX.notifyMsg shows the
     * message.
     */
    public void notifyError(DataMinerError error) {
        hideLoadingDialogIfNeeded();
        if (observer == null || !observer.onDataError(this, error)) {
            DataX.notifyMsg(error.getErrorMsg());
        }
    }
}
