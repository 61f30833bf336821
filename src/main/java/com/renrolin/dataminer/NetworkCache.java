package com.renrolin.dataminer;

/**
 * 网络缓存的配置, 由 DataBuilder.setNetworkCache 设置
 */
public interface NetworkCache {
}
