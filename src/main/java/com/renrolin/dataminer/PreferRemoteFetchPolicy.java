/*
 * Goes to the network first whenever connected and uses the disk cache only after a failure. A
 * successful response is delivered once and, when caching is on and the miner accepts it, written
 * back to disk. Failure handling follows the normal policy: cached data is delivered as SUCCESS if
 * found, otherwise an error code taken from the response or from the connectivity check.
 */
package com.renrolin.dataminer;

import com.renrolin.dataminer.cache.CacheX;
import com.renrolin.dataminer.cache.DiskCache;
import com.renrolin.dataminer.util.NetworkStatus;
import com.renrolin.logx.Logx;

public class PreferRemoteFetchPolicy extends FetchPolicy {

    /**
     * When true, a failed request reads the cache by miner.getCacheKey() even if miner.cache is
     * false, and delivers any entry it finds whatever its age.
     */
    public boolean useCacheIfFailed = true;

    public PreferRemoteFetchPolicy(DataMiner miner) {
        super(miner);
    }

    @Override
    public void doRequest(boolean async) {
        boolean http_success = false;
        StringResponse result = null;
        boolean connected = NetworkStatus.isNetworkConnected(DataX.getApplicationContext());
        if (connected) {
            try {
                result = http(miner);
                http_success = DataX.getBuilder().getNetworkErrorImp().isHttpSuccess(result.code);
                if (http_success) {
                    // Delivery comes before the cache write, so the caller already has the data if
                    // saving it throws, since that exception is caught below.
                    miner.setResult(result.code, result.response);
                    if (DataX.DEBUG) {
                        Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求到最新数据");
                    }
                    if (async) {
                        Thread.yield();
                    }
                    if (miner.cache) {
                        if (miner.isSuccess()) {
                            String cacheKey = miner.getCacheKey();
                            // The body is rewritten every time, with no comparison against the
                            // stored entry.
                            DiskCache.getInstance().updateCache(cacheKey, result.response, miner.maxAge, miner.maxStale);
                            if (DataX.DEBUG) {
                                Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求成功，保存/更新缓存数据");
                            }
                        } else {
                            if (DataX.DEBUG) {
                                Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "有网络，请求失败，不保存缓存");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (DataX.DEBUG) {
                    Logx.e(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "[" + Thread.currentThread().getName() + "] " + "请求网络失败", e);
                }
            }
        } else {
            if (DataX.DEBUG) {
                Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "当前无网络连接");
            }
            if (async) {
                try {
                    // The pause applies only to async calls; synchronous ones report the missing
                    // network at once.
                    Thread.sleep(DataX.DELAY_NO_NETWORK);
                } catch (InterruptedException e) {
                }
            }
        }
        if (!http_success) {
            CacheX cachex = null;
            if (useCacheIfFailed) {
                String cacheKey = miner.getCacheKey();
                cachex = DiskCache.getInstance().getCache(cacheKey);
                if (cachex != null) {
                    miner.setResult(NetworkError.SUCCESS, cachex.data);
                    if (DataX.DEBUG) {
                        Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求失败, 通知缓存的老数据");
                    }
                    return;
                }
            }
            // Reached when the fallback is off or finds nothing: a received status wins, otherwise
            // connectivity picks ERROR_SERVER_NOT_AVAILABLE or ERROR_NO_NETWORK_CONNECTION;
            // NOT_FINISHED is only the starting value.
            int code = NetworkError.NOT_FINISHED;
            if (result != null) {
                code = result.code;
            } else {
                if (connected) {
                    code = NetworkError.ERROR_SERVER_NOT_AVAILABLE;
                } else {
                    code = NetworkError.ERROR_NO_NETWORK_CONNECTION;
                }
            }
            miner.setResult(code, null);
        }
    }
}
