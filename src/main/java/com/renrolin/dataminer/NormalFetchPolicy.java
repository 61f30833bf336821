/*
 * Serves a request from the disk cache when the entry is fresh, otherwise goes to the network and
 * falls back to cached data on failure. In async mode doRequest may call miner.setResult twice:
 * first with stale cache, then with the new body if it differs. A successful response refreshes
 * the cache entry, either fully or only its timestamps when the body is unchanged. When both the
 * network and the cache fail, the error code separates a missing network from a request that
 * produced no response.
 */
package com.renrolin.dataminer;

import com.renrolin.dataminer.cache.CacheX;
import com.renrolin.dataminer.cache.DiskCache;
import com.renrolin.dataminer.util.NetworkStatus;
import com.renrolin.logx.Logx;
import com.renrolin.util.StringUtil;

public class NormalFetchPolicy extends FetchPolicy {

    /**
     * When true and async, stale cache within the maxStale window is delivered before the
     * request; only then is the cache fallback after a failure skipped. The early delivery then
     * stands as the final result.
     */
    public boolean callbackStaleDataImmidiately = true;

    public NormalFetchPolicy(DataMiner miner) {
        super(miner);
    }

    @Override
    public void doRequest(boolean async) {
        // cachex stays null when miner.cache is false, and that also turns off the cache fallback
        // after a failure.
        CacheX cachex = null;
        boolean staleDelivered = false;
        String cacheKey = null;
        long time = System.currentTimeMillis();
        if (miner.cache) {
            cacheKey = miner.getCacheKey();
            cachex = DiskCache.getInstance().getCache(cacheKey);
            if (DataX.DEBUG) {
                Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "getCache use: " + (System.currentTimeMillis() - time));
            }
            if (cachex != null) {
                // A fresh entry ends the request without any network call.
                if (cachex.isNotStale(miner.maxAge)) {
                    miner.setResult(NetworkError.SUCCESS, cachex.data);
                    if (DataX.DEBUG) {
                        Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "缓存没有过期, 直接返回数据");
                    }
                    return;
                } else if (async) {
                    // The limit passed to isNotStale is the larger of maxAge and maxStale, so
                    // maxAge 60 and maxStale 30 give 60. Synchronous calls never take this path;
                    // they see stale data only as a fallback.
                    if (callbackStaleDataImmidiately && cachex.isNotStale(Math.max(miner.maxAge, miner.maxStale))) {
                        miner.setResult(NetworkError.SUCCESS, cachex.data);
                        staleDelivered = true;
                        if (DataX.DEBUG) {
                            Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "缓存过期, FetchType=Normal 允许先通知老数据");
                        }
                        Thread.yield();
                    }
                }
            }
        }
        boolean http_success = false;
        StringResponse result = null;
        // Connectivity is checked first, so an offline device skips the HTTP call and later
        // reports ERROR_NO_NETWORK_CONNECTION.
        boolean connected = NetworkStatus.isNetworkConnected(DataX.getApplicationContext());
        if (connected) {
            try {
                result = http(miner);
                http_success = DataX.getBuilder().getNetworkErrorImp().isHttpSuccess(result.code);
                if (http_success) {
                    // The new body is held back only when stale data was already delivered and the
                    // two texts are equal, so the caller is not notified twice with the same
                    // content.
                    if (!(cachex != null && staleDelivered && StringUtil.equal(cachex.data, result.response))) {
                        miner.setResult(result.code, result.response);
                        if (DataX.DEBUG) {
                            Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求到最新数据");
                        }
                        if (async) {
                            Thread.yield();
                        }
                    } else {
                        if (DataX.DEBUG) {
                            Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "最新请求到到数据和本地缓存相同, 不再重复通知");
                        }
                    }
                    if (miner.cache) {
                        // Caching also depends on the miner's isSuccess, checked after setResult,
                        // so a status that passed isHttpSuccess can still be left out of the
                        // cache.
                        if (miner.isSuccess()) {
                            // This compares against the loaded entry even when it was not
                            // delivered early, so an unchanged body only extends the entry's
                            // lifetime and the data is not rewritten.
                            if (cachex != null && StringUtil.equal(cachex.data, result.response)) {
                                DiskCache.getInstance().updateCacheJustTime(cacheKey, miner.maxAge, miner.maxStale);
                                if (DataX.DEBUG) {
                                    Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求成功，新老数据相同, 仅更新缓存时间");
                                }
                            } else {
                                DiskCache.getInstance().updateCache(cacheKey, result.response, miner.maxAge, miner.maxStale);
                                if (DataX.DEBUG) {
                                    Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求成功，保存/更新缓存数据");
                                }
                            }
                        } else {
                            if (DataX.DEBUG) {
                                Logx.e(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "有网络，请求失败，不保存缓存");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A thrown exception leaves http_success false; if http itself threw, result stays
                // null, and the fallback below turns that into ERROR_SERVER_NOT_AVAILABLE.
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
                    // Async callers wait DELAY_NO_NETWORK before the failure is reported; an
                    // interrupt just ends the wait early.
                    Thread.sleep(DataX.DELAY_NO_NETWORK);
                } catch (InterruptedException e) {
                }
            }
        }
        if (!http_success) {
            if (cachex != null) {
                if (staleDelivered) {
                    // 已先通知老数据时, 此处不再通知缓存数据
                } else {
                    // Any loaded entry is delivered as SUCCESS here whatever its age, even beyond
                    // the maxStale window.
                    miner.setResult(NetworkError.SUCCESS, cachex.data);
                    if (DataX.DEBUG) {
                        Logx.d(DataMiner.class.getSimpleName() + " - " + this.getClass().getSimpleName(), "请求失败, 通知缓存的老数据");
                    }
                    return;
                }
            } else {
                int code = NetworkError.NOT_FINISHED;
                // A response that arrived but failed isHttpSuccess reports its own status, such as
                // 404 or 500.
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
}
