/*
 * Holds one cached response body together with the time it was written.
 */
package com.renrolin.dataminer.cache;

/**
 * 一条缓存: 内容与写入时间 (毫秒)
 */
public class CacheX {
    public String data;
    public long time;

    public CacheX(String data, long time) {
        this.data = data;
        this.time = time;
    }

    /**
     * 写入后未超过 seconds 秒
     */
    public boolean isNotStale(long seconds) {
        // Example: written 30 s ago, isNotStale(30) is true and isNotStale(29) is false, so the
        // boundary counts as fresh.
        return System.currentTimeMillis() - time <= seconds * 1000L;
    }
}
