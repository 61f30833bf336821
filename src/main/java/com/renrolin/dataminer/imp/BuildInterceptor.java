/*
 * Lets the caller pick the final url and adjust the builder, given the base address and any MOCK
 * annotation.
 */
package com.renrolin.dataminer.imp;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.dataminer.annotation.MOCK;

/**
 * DataMiner 构建前的最后一步: 可改写参数, 并给出完整地址
 */
public interface BuildInterceptor {
    void buildInterceptor(DataMiner.DataMinerBuilder builder, String baseUrl, MOCK mockAnnotation, String uri);
}
