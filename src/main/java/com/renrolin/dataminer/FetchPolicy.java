/*
 * Base class for the ways a DataMiner's request is carried out. Subclasses implement doRequest.
 * execute() runs it on the shared thread pool through run() with isRespWithMessage true, and
 * executeSync() runs it on the caller's thread with false. http() and stream() send the miner's
 * method, URL, query and headers through a static OkHttpImp, and log the elapsed time when
 * DataX.DEBUG is on. getRequestUrl adds the query string to the URL only for GET.
 */
package com.renrolin.dataminer;

import android.os.SystemClock;

import com.renrolin.dataminer.imp.HttpImp;
import com.renrolin.dataminer.imp.OkHttpImp;
import com.renrolin.dataminer.util.HttpUrlUtil;
import com.renrolin.logx.Logx;
import com.renrolin.util.StringUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class FetchPolicy implements Runnable {
    public static final String TAG = "DataMiner";

    /**
     * Shared by all instances and replaced with a new OkHttpImp each time an instance is
     * constructed.
     */
    public static HttpImp httpImp;
    public DataMiner miner;

    /**
     * Static and refreshed from the current DataBuilder in each constructor; with no builder, the
     * last pool set is kept.
     */
    public static ThreadPoolExecutor sThreadPoolExecutor;

    public FetchPolicy(DataMiner miner) {
        this.miner = miner;
        /*DataX尚未初始化*/
        DataBuilder builder = DataX.getBuilder();
        if (builder != null) {
            sThreadPoolExecutor = builder.getThreadPoolExecutor();
        }

        // Construction fails until some DataBuilder has supplied a pool.
        if (sThreadPoolExecutor == null)
            throw new RuntimeException(" ThreadPoolExecutor 未初始化");
        httpImp = new OkHttpImp();
    }

    public abstract void doRequest(boolean isRespWithMessage);

    /**
     * 获得请求的完整URL
     */
    public static String getRequestUrl(DataMiner miner) {
        String requestUrl = miner.getUrl();
        // Other methods pass the query map to httpImp separately and keep the URL as is. For
        // example, "/list?a=1" with {b: 2} gives "/list?a=1&b=2", and "/list" gives "/list?b=2".
        // If every value is skipped, the URL ends with a bare "?" or "&".
        if ("GET".equals(miner.getHttpMethod())) {
            // 在GET模式下，参数拼接到URL上
            if (miner.getQueryMap() != null) {
                String paramsStr = calculateQueryString(miner.getQueryMap());
                if (requestUrl.contains("?")) {
                    requestUrl = requestUrl + "&" + paramsStr;
                } else {
                    requestUrl = requestUrl + "?" + paramsStr;
                }
            }
        }
        return requestUrl;
    }

    public static String calculateQueryString(Map<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        String noEscape = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
        try {
            Set<String> keys = data.keySet();
            for (String k : keys) {
                // Entries whose value is null or prints as empty are skipped, and keys are not
                // escaped. Any other exception ends the loop and returns what was built so
                // far.
                Object value = data.get(k);
                if (value == null)
                    continue;
                String v = value.toString();
                if (StringUtil.isEmpty(v))
                    continue;
                v = HttpUrlUtil.canonicalize(v, noEscape, false, false, true, true);
                // "&" goes only between kept entries; for example, {a: 1, b: null} gives "a=1".
                if (sb.length() > 0)
                    sb.append("&");
                sb.append(k);
                sb.append("=");
                sb.append(v);
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public void execute() {
        // The pool later calls run(), which passes true to doRequest.
        sThreadPoolExecutor.execute(this);
    }

    public void executeSync() {
        doRequest(false);
    }

    @Override
    public void run() {
        doRequest(true);
    }

    /**
     * 向服务器请求一条文本内容
     *
     * @param miner 挖矿工
     */
    public StringResponse http(DataMiner miner) throws IOException {
        // The finally block logs the time even when the request throws.
        long start = SystemClock.elapsedRealtime();
        try {
            return httpImp.request(miner.getHttpMethod(), getRequestUrl(miner), miner.getQueryMap(), miner.getHeaderMap(), miner.getFileMap(), miner.getJson());
        } finally {
            if (DataX.DEBUG)
                Logx.d(TAG, new StringBuilder("http use: ").append((SystemClock.elapsedRealtime() - start)).append("ms").toString());
        }
    }

    /**
     * 向服务器请求一条流请求
     *
     * @param miner 挖矿工
     */
    public StreamResponse stream(DataMiner miner) throws IOException {
        long start = SystemClock.elapsedRealtime();
        try {
            // Unlike http(), no files or JSON body are passed.
            return httpImp.request(miner.getHttpMethod(), getRequestUrl(miner), miner.getQueryMap(), miner.getHeaderMap());
        } finally {
            if (DataX.DEBUG)
                Logx.d(TAG, new StringBuilder("http use: ").append((SystemClock.elapsedRealtime() - start)).append("ms").toString());
        }
    }
}
